/*
 * Renders a named set of groups as HTML table rows. The first cell holds this object's name and
 * spans every field row. Each inner group name spans its own fields, and each field becomes a link
 * in its own row. renderRows walks the map entries through renderGroup, which adds to rowCount, so
 * the outer rowspan is only known after every group is rendered. Instances compare by name, with
 * null names sorting after non-null ones.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Grupo de Atributos de um bean apenas para utilização numa tabela
 */
public final class HtmlRowGroup implements Comparable{
    public String name;
    /** Mapa do nome de cada grupo para o conjunto dos seus campos */
    public Map groups;
    /**
     * Running field total behind the outer rowspan; it starts at zero in the constructor and is
     * only ever increased by renderGroup.
     */
    private int rowCount;

    public HtmlRowGroup(String name, Map colNames){
        this.name = name;
        this.groups = colNames;
        rowCount=0;
    }

    private String getName(){
        return name;
    }
    private void setName(String name){
        this.name = name;
    }
    private Map getGroups(){
        return groups;
    }
    private void setGroups(Map groups){
        this.groups = groups;
    }

    /**
     * Imprime todas as filas(<tr>) associadas a este grupo e o estilo alterno associado
     */
    public String renderRows(String otdd){
        final StringBuilder buf = new StringBuilder(128);
        Iterator it;
        Map.Entry me;
        /* Primeira linha */
        it = groups.entrySet().iterator();
        // The first entry is rendered without an opening tr because the opening row tag and name
        // cell are prepended later; an empty map makes next() throw NoSuchElementException.
        me = (Map.Entry)it.next();
        buf.append(renderGroup((String)me.getKey(), (Set)me.getValue(), otdd));
        /* Proximas linhas */
        while(it.hasNext()){
            me = (Map.Entry)it.next();
            String rows = renderGroup((String)me.getKey(), (Set)me.getValue(), otdd);
            // Each later group begins a new row with the same class, so all rows of this group
            // share one style.
            buf.append("<tr class=\""+otdd+"\">");
            buf.append(rows);
            buf.append("</tr>");
        }
        final StringBuilder result = new StringBuilder(128);
        result.append("<tr class=\""+otdd+"\">");
        // rowCount is complete here because every renderGroup call ran above; for example, groups
        // of 2 and 3 fields give rowspan 5.
        result.append(new StringBuilder().append("<td rowspan=\"").append(rowCount).append("\"").append(">").toString());
        result.append(HtmlBuilder.escapeHtml(name));
        result.append("</td>");
        result.append(buf.toString());
        return result.toString();
    }

    /**
     * Imprime todas as linhas associadas a um colecção
     */
    private String renderGroup(String groupName, Set cols, String otdd){
        // Adds this group's size to the total that the outer name cell spans.
        rowCount += cols.size();
        final StringBuilder buf = new StringBuilder(128);
        buf.append(new StringBuilder().append("<td rowspan=\"").append(cols.size()).append("\"").append(">").toString());
        buf.append(HtmlBuilder.escapeHtml(groupName));
        buf.append("</td>");
        /* Primeira linha */
        Iterator it = cols.iterator();
        // The first field shares the row that holds the group name cell; an empty set throws
        // NoSuchElementException here.
        String first = (String)it.next();
        buf.append("<td>");
        buf.append("<a href="+HtmlBuilder.toUrl(first)+">"+HtmlBuilder.escapeHtml(first)+"</a>");
        buf.append("</td>");
        buf.append("</tr>");
        /* Próximas linhas */
        while(it.hasNext()){
            String field = (String)it.next();
            // Each further field gets its own row; the group name cell above covers it through its
            // rowspan.
            buf.append("<tr class=\""+otdd+"\">");
            buf.append("<td>");
            buf.append("<a href="+HtmlBuilder.toUrl(field)+">"+HtmlBuilder.escapeHtml(field)+"</a>");
            buf.append("</td>");
            buf.append("</tr>");
        }
        return buf.toString();
    }

    private int compareByName(HtmlRowGroup other){
        // A null argument sorts after this instance.
        if(other == null){
            return -1;
        }
        if(name == null){
            if(other.name != null){
                return 1;
            }else{
                return 0;
            }
        }else{
            if(other.name == null){
                return -1;
            }
            return name.compareTo(other.name);
        }
    }

    public final int compareTo(Object obj){
        // The argument is cast, so comparing with any other type throws ClassCastException.
        return this.compareByName((HtmlRowGroup)obj);
    }

}
