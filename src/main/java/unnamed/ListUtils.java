/*
 * Static helpers for raw, untyped lists: they build lists from arrays, enumerations, sets, files
 * and delimited text, join lists back into text, and run set-style checks and operations. The
 * Comparator-based variants test membership through containsWith, which counts a compare() result
 * of 0 as a match, so they scan linearly instead of hashing. difference, intersection and
 * symmetricDifference report an empty result as null rather than an empty list, and
 * symmetricDifference and sameElements are built from difference and containsAllOf. expandRanges
 * builds on split, and compressRanges writes each run through appendRange.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public final class ListUtils
{

    private static boolean hasDuplicates(List list)
    {
        // The HashSet holds the elements already seen, so the first element whose equals/hashCode
        // matches an earlier one ends the scan with true; an empty list gives false.
        Set dupeHash = new HashSet();

        for(Iterator it = list.iterator(); it.hasNext();) {
            Object o = it.next();
            if (dupeHash.contains(o)) {
                return true;
            }
            dupeHash.add(o);
        }
        return false;
    }


    
    private static boolean hasDuplicates(List list, Comparator comp)
    {
        // Seen elements go in a plain list because comparator matches cannot be hashed; each check
        // scans all earlier elements through containsWith, so the cost grows with the square of
        // the list size.
        List dupeHash = new ArrayList();

        for(Iterator it = list.iterator(); it.hasNext();) {
            Object o = it.next();
            if (containsWith(dupeHash, o, comp))
            {
                return true;
            }
            dupeHash.add(o);
        }
        return false;
    }



    
    // Returns the index of the first duplicate found
    private static int indexOfDuplicate(List list)
    {
        // The index returned is that of the second occurrence: for [a, b, a] the scan stores a and
        // b, then finds a at index 2 and returns 2. -1 means every element is distinct, which
        // includes an empty list.
        Set dupeHash = new HashSet();
        int size = list.size();

        // Not using iterator because we need index 
        for(int i=0; i<size; i++) {
            Object o = list.get(i);
            if (dupeHash.contains(o)) {
                return i;
            }
            dupeHash.add(o);
        }
        return -1;//not found
    }

    
    private static int indexOfDuplicate(List list, Comparator comp)
    {
        // Works like the hash version, but equality comes from comp returning 0; for [1, 2, 3]
        // with a comparator on value mod 2, 3 matches 1 and index 2 is returned.
        List dupeHash = new ArrayList();
        int size = list.size();

        // Not using iterator because we need index 
        for(int i=0; i<size; i++) {
            Object o = list.get(i);
            if (containsWith(dupeHash, o, comp))
            {
                return i;
            }
            dupeHash.add(o);
        }
        return -1;//not found
    }

    private static List copyList(List list)
    {
        // Null passes through as null; otherwise a new ArrayList holds the same element
        // references, so reordering or resizing the copy leaves the argument untouched.
        if(list==null) {
            return null;
        }
        List newList = new ArrayList(list);
        return newList;
    }


    public static List sortedCopy(List list)
    {
        // Sorts a copy in natural order, so the elements must be mutually Comparable; the argument
        // keeps its order.
        List result = copyList(list);
        java.util.Collections.sort(result);
        return result;
    }
    
    private static List readFileLines(String fileName) throws Exception
    {
        return readFileLines( new File(fileName) );
    }

    private static List readFileLines(File f)  throws Exception
    {
        // Each line is stored trimmed, so leading and trailing whitespace is lost and a blank line
        // becomes an empty string.
        List lines = new ArrayList(10);
        FileReader fReader = new FileReader(f);
        try {
            BufferedReader reader = new BufferedReader(fReader);
            try {
                String line = reader.readLine();
                while (line != null) {
                    lines.add(line.trim());
                    line = reader.readLine();
                }
            } finally {
                // The BufferedReader is closed first, then the FileReader in the outer finally, so
                // the file is released even when reading throws.
                reader.close();
            }
        } finally {
            fReader.close();
        }
        return lines;
    }
    

    public static List toList(Object[] array) {
        // A zero-length array yields null, not an empty list, because toListRange rejects start
        // index 0 when length minus 1 is -1.
        if(array==null) {
            return null;
        }
        return toListRange(array, 0, array.length);
    }
    
    public static List toList(Object[] array, int fromIndex) {
        if(array==null) {
            return null;
        }
        // The count is everything from fromIndex to the end: for a 5-element array and fromIndex
        // 2, elements 2, 3 and 4 are copied.
        int arrayLength = array.length;
        return toListRange(array, fromIndex, arrayLength-fromIndex);
    }

        
    private static List toListRange(Object[] array, int fromIndex, int nrElements) {
        if(array==null) {
            return null;
        }
        // Only a start past the last element is rejected, by returning null; a negative start or a
        // count running past the end is not checked here, and the array access then throws.
        if(fromIndex > array.length-1) {
            return null;
        }

        List list = new ArrayList(nrElements);
        for(int i=0; i<nrElements; i++) {
            list.add(array[fromIndex+i]);
        }
        return list;
    }




    private static List toList(long[] array) {
        if(array==null) {
            return null;
        }
        return toListRange(array, 0, array.length);
    }
    
    private static List toList(long[] array, int fromIndex) {
        if(array==null) {
            return null;
        }
        return toListRange(array, fromIndex, array.length-fromIndex);
    }

        
    private static List toListRange(long[] array, int fromIndex, int nrElements) {
        if(array==null) {
            return null;
        }
        if(fromIndex > array.length-1) {
            return null;
        }

        List list = new ArrayList(nrElements);
        for(int i=0; i<nrElements; i++) {
            // Each primitive long is boxed into a Long so the list can hold it.
            list.add(new Long(array[fromIndex+i]));
        }
        return list;
    }








    public static List toList(Enumeration enumeration) {
        if (enumeration == null) {
            return null;
        }
        // Consumes the enumeration, which is exhausted afterwards; elements keep the order in
        // which it yields them.
        List list = new ArrayList();
        while(enumeration.hasMoreElements()) {
            Object o = enumeration.nextElement();
            list.add(o);
        }
        return list;
    }

    public static List toList(Set set)
    {
        if(set == null) {
            return null;
        }
        
        // List order follows the set's iteration order.
        List list = new ArrayList( set.size() );
        list.addAll(set);
        return list;
    }



    /**
       Split into list, separating by commas 
    **/
    public static List split(String s) {
        // A null delimiter makes the two-argument split fall back to a comma.
        return split(s,null);
    }

/**
       Split into list, separating by delimiter
    **/
    public static List split(String s, String delimiter) {
        if (s==null) {
            return null;
        }
        if (delimiter==null) {
            delimiter=",";
        }
        // StringTokenizer treats each character of delimiter as a separate delimiter and skips
        // empty tokens, so "a,,b" gives [a, b].
        StringTokenizer st = new StringTokenizer(s, delimiter);
        if (!st.hasMoreTokens()) {
            // Text with no tokens at all, such as "" or ",,", returns null rather than an empty
            // list.
            return null;
        }
        List list = new ArrayList();
        while (st.hasMoreTokens()) {
            // Tokens are trimmed, so "a , b" splits to [a, b].
            list.add(st.nextToken().trim());
        }
        return list;
    }
    

    private static List expandRanges(String s, String listDelimiter, String rangeDelimiter) {
        // Elements come from split with the list delimiter, so they are already trimmed, and null
        // covers both null input and input with no tokens.
        List list = split(s, listDelimiter);
        if(list == null) {
            return null;
        }
        List expandedList = new ArrayList();
        for(Iterator it=list.iterator();it.hasNext();) {
            String element = (String) it.next();
            // Elements without the range delimiter are kept as they are; "1,3-5" with "," and "-"
            // gives [1, 3, 4, 5].
            int index = element.indexOf(rangeDelimiter);
            if(index == -1) {
                expandedList.add(element);
            } else {
                // String.split takes rangeDelimiter as a regular expression; exactly two parts are
                // required.
                String[] rangeNumbers = element.split(rangeDelimiter);
                if(rangeNumbers.length != 2) {
                    throw new IllegalArgumentException("Range with more than two elements!");
                }
                if(!StringUtils.isNumeric(rangeNumbers[0])) {
                    throw new IllegalArgumentException("Range with first element not numeric!");
                }
                if(!StringUtils.isNumeric(rangeNumbers[1])) {
                    throw new IllegalArgumentException("Range with last element not numeric!");
                }
                long rangeStart = Long.parseLong(rangeNumbers[0]);
                long rangeEnd   = Long.parseLong(rangeNumbers[1]);
                // The start must be strictly below the end: "3-5" expands to 3, 4, 5, while "5-5"
                // and "5-3" both throw.
                if(rangeStart < rangeEnd) {
                    for (long l=rangeStart;l<=rangeEnd;l++) {
                        expandedList.add(String.valueOf(l));
                    }
                } else {
                    throw new IllegalArgumentException("Range with first element bigger than the last!");
                }
            }
        }
        return expandedList;
    }

    
    private static List chunk(String text, int chunkSize) {
        // Null or empty text returns null before the chunk size is checked.
        if (text == null || text.equals("")) {
            return null;
        }
        if (chunkSize<1) {
            throw new IllegalArgumentException("The number of chars has to be a number greater than 0");
        }
        // Capacity is the ceiling of length over chunkSize: "abcde" with size 2 needs 3 slots and
        // yields [ab, cd, e], with the remainder in the last chunk.
        List result = new ArrayList( (text.length()+chunkSize-1) / chunkSize);
        for (int i = 0; i < text.length(); i += chunkSize) {
            result.add(text.substring(i, Math.min(text.length(), i + chunkSize)));
        }
        return result;
    }





    /* ---------------------
       List joiner helpers
    --------------------- */
    public static String join(List list) {
        return join(list,(String)null);
    }
    
    public static String join(List list, String delimiter) {
        if (list==null) {
            return null;
        }
        // Semicolon is the default delimiter when none is given.
        String d0;
        if (delimiter != null) {
            d0 = delimiter;
        } else {
            d0 = ";";
        }
        StringBuffer sb = new StringBuffer();
        String elementStr;
        int count = 0;
        for (Iterator it=list.iterator(); it.hasNext(); ) {
            Object el = it.next();
            // A delimiter goes in before every element but the first, even after empty ones.
            if(count++ > 0) {
                sb.append(d0);
            }
            // Null elements are written as the text "null" instead of throwing.
            elementStr = (el != null)?el.toString():"null";
            sb.append(elementStr);
        }
        return sb.toString();
    }

  
    private static String joinQuoted(List list, String delimiter, String quote) {
        if (list==null) {
            return null;
        }
        String d0;
        if(delimiter!=null) {
            d0 = delimiter;
        } else {
            d0 = ";";
        }
        StringBuffer sb = new StringBuffer();
        for (Iterator it=list.iterator(); it.hasNext(); ) {
            Object el = it.next();
            // The delimiter goes in only once the buffer has content, so with no quote and an
            // empty first element, ["", "a"] gives "a" with no leading delimiter.
            if(sb.length()>0) {
                sb.append(d0);
            }
            // A null quote writes elements bare; otherwise each element is wrapped on both sides,
            // so [1, 2] with "," and "'" gives '1','2'.
            if (quote!=null) {
                sb.append(quote);
            }
            sb.append(el.toString());
            if (quote!=null) {
                sb.append(quote);
            }
        }
        return sb.toString();
    }
    

    public static List union(final List list1,final List list2)
    {
        // When either side is null or empty, the other list itself is returned, without copying.
        if( (list1 == null || list1.isEmpty()) ) {
            return list2;
        }
        if( (list2 == null || list2.isEmpty()) ) {
            return list1;
        }
        // Otherwise each element of list2 that list1 lacks by equals is appended to list1 in
        // place, and list1 is returned: [1, 2] and [2, 3] leave list1 as [1, 2, 3]. Duplicates
        // already in list1 stay.
        for(Iterator i = list2.iterator();i.hasNext();) {
            Object obj2 = i.next();
            if (!list1.contains(obj2)) {
                list1.add(obj2);
            }
        }
        return list1;
    }




    private static boolean containsAllOf(List list1, List list2)
    {
        // nothing is included in everything, something is never included in nothing
        if( (list1 == null || list1.isEmpty()) ) {
            return (list2 == null || list2.isEmpty());
        }
        // A null or empty list2 counts as contained in any non-empty list1.
        if( (list2 == null || list2.isEmpty()) ) {
            return true;
        }
        // Uses equals-based containsAll, so duplicate counts are ignored.
        return list1.containsAll(list2);
    }
    
    private static boolean containsAllOf(List list1, List list2, final Comparator comparator)
    {
        if( (list1 == null || list1.isEmpty()) ) { 
            return (list2 == null || list2.isEmpty());
        }
        if( (list2 == null || list2.isEmpty()) ) {
            return true;
        }
        // Each element of list2 needs a comparator match somewhere in list1; the first miss
        // returns false.
        for(Iterator iter = list2.iterator(); iter.hasNext();) {
            if (!containsWith(list1,iter.next(),comparator)) {
                return false;
            }
        }
        return true;
    }

    public static boolean containsWith(List list,Object p,Comparator comparator)
    {
        // The list must not be null; the comparator receives the list element first and p second,
        // and a 0 result counts as a match.
        for(Iterator it = list.iterator(); it.hasNext();) {
            Object existing = it.next();
            if (0==comparator.compare(existing,p)) {
                return true;
            }
        }
        return false;        
    }

    // returns the elements of list1 not found in list2, or null if there are none
    private static List difference(List list1, List list2, final Comparator comparator)
    {
        // A null or empty list1 gives null; a null or empty list2 returns list1 itself, not a
        // copy.
        if( (list1 == null || list1.isEmpty()) ) { 
            return null;
        }
        if( (list2 == null || list2.isEmpty()) ) {
            return list1;
        }
        List difference = new ArrayList(Math.abs(list1.size() - list2.size()));
        // Elements of list1 keep their order and duplicates: [1, 2, 2, 3] minus [2] gives [1, 3].
        for(Iterator it = list1.iterator(); it.hasNext();) {
            Object existing = it.next();
            if (!containsWith(list2,existing,comparator)) { 
                difference.add(existing);
            }
        }
        // An empty result becomes null, so callers must test for null, not isEmpty.
        if(difference.isEmpty()) {
            difference = null;
        }
        return difference;
    }


    private static List removeMatching(List list, Validatable pred)
    {
        if( (list == null || list.isEmpty()) ) { 
            return null;
        }
        // An element is kept each time pred.isValid() returns false; the result is a new list, and
        // the input is not changed.
        List result = new ArrayList(list.size());
        for(Iterator it = list.iterator(); it.hasNext();) {
            Object existing = it.next();
            if (!pred.isValid()) {
                result.add(existing);
            }
        }
        return result;
    }

    private static List keepMatching(List list, Validatable pred)
    {
        if( (list == null || list.isEmpty()) ) { 
            return null;
        }
        // An element is kept each time pred.isValid() returns true, in a new list no larger than
        // the input.
        List result = new ArrayList(list.size());
        for(Iterator it = list.iterator(); it.hasNext();) {
            Object existing = it.next();
            if (pred.isValid()) {
                result.add(existing);
            }
        }
        return result;
    }

    private static List intersection(final List list1, final List list2, final Comparator comparator)
    {
        if( (list1 == null || list1.isEmpty()) ) {
            return null;
        }
        if( (list2 == null || list2.isEmpty()) ) {
            return null;
        }
        List intersection = new ArrayList(Math.min(list1.size(),list2.size()));
        // The larger list is walked and matched against the smaller one, so order and duplicates
        // come from the larger list: [1, 2, 2, 3] with [2] gives [2, 2]. When the sizes are equal,
        // list1 is walked.
        List bigList   = (list1.size() >= list2.size())?list1:list2;
        List smallList = (list1.size() >= list2.size())?list2:list1;
        for(Iterator it = bigList.iterator(); it.hasNext();) {
            Object existing = it.next();
            if(containsWith(smallList,existing,comparator)) {
                intersection.add(existing);
            }
        }
        // No common elements gives null.
        if(intersection.isEmpty()) {
            intersection = null;
        }
        return intersection;
    }

    private static List symmetricDifference(List list1, List list2, final Comparator comparator)
    {
        if( (list1 == null || list1.isEmpty()) ) {
            // When one side is empty, the other is returned as is, or null if both are empty.
            return (list2 == null || list2.isEmpty())?(null):(list2);
        }
        if( (list2 == null || list2.isEmpty()) ) {
            return list1;
        }
        // Both one-way differences are taken, and either may be null when its side adds nothing.
        // diffA is a new list here because list2 is not empty, so appending to it leaves the
        // inputs alone: [1, 2] and [2, 3] give [1] and [3], combined as [1, 3].
        List diffA = difference(list1,list2,comparator);
        List diffB = difference(list2,list1,comparator);
        if (diffA == null) {
            return diffB;
        }
        if (diffB == null) {
            return diffA;
        }
        diffA.addAll(diffB);
        return diffA;
    }



    private static boolean sameElements(List list1, List list2)
    {
        // Mutual containment ignores duplicates and order, so [1, 1, 2] and [2, 1] count as the
        // same.
        if(!containsAllOf(list1,list2)) {
            return false;
        }
        if(!containsAllOf(list2,list1)) {
            return false;
        }
        return true;
    }
    
    private static boolean sameElements(List list1, List list2, final Comparator comparator)
    {
        if(!containsAllOf(list1,list2,comparator)) {
            return false;
        }
        if(!containsAllOf(list2,list1,comparator)) {
            return false;
        }
        return true;
    }

    private static int indexOf2(List list, Object obj, final Comparator comparator)
    {
        if( (isNullOrEmpty(list))) {
            return -1;
        }
        // Starts at -1 and is incremented before each comparison, so the first element is index 0;
        // a null or empty list also gives -1.
        int index = -1;
        for(Iterator it = list.iterator(); it.hasNext();) {
            Object o = it.next();
            index++;
            if (0 == comparator.compare(o,obj)) {
                return index;
            }
        }
        return -1;        
    }



    private static boolean allMatch(List list, Validatable validatable)
    {
        // A null or empty list counts as all matching.
        if( (list == null || list.isEmpty()) ) { 
            return true;
        }
        for(Iterator it = list.iterator(); it.hasNext();) {
            Object existing = it.next();
            // Stops at the first element for which validatable.isValid() returns false.
            if (!validatable.isValid()) {
                return false;
            }
        }
        return true;
    }
    
    
    private static boolean anyMatch(List list, Validatable validatable)
    {
        // A null or empty list has nothing that matches.
        if( (list == null || list.isEmpty()) ) { 
            return false;
        }
        for(Iterator it = list.iterator(); it.hasNext();) {
            Object existing = it.next();
            if (validatable.isValid()) {
                return true;
            }
        }
        return false;
    }
    
    private static boolean matchesAllButOne(List list, Validatable validatable)
    {
        if( (list == null || list.isEmpty()) ) { 
            return false;
        }
        // True when removeMatching keeps exactly one element fewer than the input, meaning exactly
        // one of the per-element isValid() calls returned true.
        List removed = removeMatching(list,validatable);
        if(removed.size() == (list.size()-1)) {
            return true;
        }
        return false;
    }
    
    private static void forEachItem(List list,ItemVisitor visitor)
    {
        // A null list is ignored; otherwise visit is called once per element, in order.
        if(list == null) {
            return;
        }
        for(Iterator it = list.iterator(); it.hasNext();) {
            visitor.visit(it.next());
        }
    }

    public static List transform(List list, Transformer transformer)
    {
        if(list == null) { 
            return null;
        }
        if(transformer == null) {
            return null;
        }

        // Each result sits at the same position as its input, including any null the transformer
        // returns.
        List result = new ArrayList(list.size());

        for(Iterator it = list.iterator(); it.hasNext();) {
            Object before = it.next();
            Object after  = transformer.transform(before);
            result.add(after);
        } 
        return result;
    }
    



    public static boolean isNullOrEmpty(List list) {
        return (list == null || list.isEmpty());
    }

    /** A view of the list that cannot be changed. */
    public static List toUnmodifiable(List list) {
        // Later changes to the underlying list show through this view; only writes made through
        // the view are refused.
        return java.util.Collections.unmodifiableList(list);
    }


    private ListUtils(){
        ;
    }

    private static void printExamples() {
        // Prints joins of [1, 2, 3], and then of the same list with three strings added, for each
        // delimiter and quote choice.
        List list = new ArrayList();
        list.add(new Integer(1));
        list.add(new Integer(2));
        list.add(new Integer(3));
        System.out.println("list: " + join(list));
        System.out.println("list: " + join(list,","));
        System.out.println("list: " + joinQuoted(list,null,"\""));
        System.out.println("list: " + joinQuoted(list,",","\""));
        System.out.println("list: " + joinQuoted(list,":","'"));
        System.out.println("list: " + joinQuoted(list,",","'"));
        System.out.println("list: " + joinQuoted(list,",",(String)null));
        list.add("e1");
        list.add("e2");
        list.add("e3");
        System.out.println("list: " + join(list));
        System.out.println("list: " + join(list,","));
        System.out.println("list: " + joinQuoted(list,null,"\""));
        System.out.println("list: " + joinQuoted(list,",","\""));
        System.out.println("list: " + joinQuoted(list,":","'"));
        System.out.println("list: " + joinQuoted(list,",","'"));
        System.out.println("list: " + joinQuoted(list,",",(String)null));
    }


    private static String compressRanges(List integerList,final String delimiter)
    {
        if(integerList == null || integerList.isEmpty()) { 
            return null;
        }
        
        // Sorts the caller's list in place; every element must be a String holding an int.
        java.util.Collections.sort(integerList, new Comparator() {
                @Override
                public final int compare(Object o1,Object o2)
                {
                    return Integer.parseInt((String)o1) - Integer.parseInt((String)o2);
                }
            });
    
        StringBuffer result = new StringBuffer();

        // rangeStart and prev track the run still open, and firstTime seeds both from the first
        // element.
        int rangeStart = -1;
        int prev       = -1;
        boolean firstTime = true;

        for(Iterator it = integerList.iterator(); it.hasNext();) {
            int next = Integer.parseInt((String)it.next());
            if(firstTime) {
                rangeStart = next;
                prev = next;
                firstTime = false;
                continue;
            }
            if (next == (prev+1)) {
                prev = next;
                continue;
            }
            // Any value other than prev+1 closes the run and starts a new one: sorted ["1", "2",
            // "3", "5", "7"] with "," gives "1-3,5,7", and since a repeated value is not prev+1,
            // ["1", "1", "2"] gives "1,1-2".
            appendRange(result,rangeStart,prev);
            result.append(delimiter);
            rangeStart = next;
            prev = next;
        }
        // The last run is written after the loop, with no trailing delimiter.
        appendRange(result,rangeStart,prev);
        
        return result.toString();
    }


    private static void appendRange(StringBuffer result,int rangeStart,int prev)
    {
        // A one-value run is written as the bare number, and a longer run as start-end.
        if (rangeStart == prev) {
            result.append(rangeStart);
            return;
        }
        result.append(rangeStart + "-" + prev);
    }


    private static List reversedCopy(List original) {
        // Copies element by element, then reverses the copy, so original keeps its order.
        List reversedCopy = new ArrayList(original.size());
        for(Iterator iter = original.iterator(); iter.hasNext();) {
            reversedCopy.add(iter.next());
        }
        
        java.util.Collections.reverse(reversedCopy);
        return reversedCopy;
    }


    /** A new list of the items not in excluded, in their order. */
    public static List excluding(List items, java.util.Collection excluded) {
        // Works on a copy, so items is unchanged; removeAll drops every occurrence, so [a, b, a]
        // excluding [a] gives [b].
        List kept = new ArrayList(items);
        kept.removeAll(excluded);
        return kept;
    }
}
