package unnamed;

import com.thoughtworks.qdox.JavaDocBuilder;
import com.thoughtworks.qdox.model.DocletTag;
import com.thoughtworks.qdox.model.JavaClass;
import com.thoughtworks.qdox.model.JavaField;
import com.thoughtworks.qdox.model.JavaSource;
import com.thoughtworks.qdox.model.Type;

import java.io.File;
import java.io.FileWriter;
import java.lang.annotation.Annotation;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlElement;

import org.apache.commons.httpclient.NameValuePair;

/**
 * Generates static documentation for the actions found in a source tree.
 */
public final class DocumentationBuilder {
  
    /* tags ------------------------------------------------------------------- */
    
    /**
     * A description tag.
     */
    private static final String DESCRIPTION_TAG = "description";
    
    /**
     * A use case tag.
     */
    private static final String USE_CASE_TAG = "useCase";
    
    /**
     * A flow tag.
     */
    private static final String FLOW_TAG = "flow";
    
    /**
     * A use case mapped to a flow tag.
     */
    private static final String USE_CASE_FLOW_TAG = "useCaseFlow";
    
    /* constants -------------------------------------------------------------- */
    
    /**
     * The maximum length for a displayed description.
     */
    private static final Integer MAX_DESCRIPTION_LENGTH = 250;
    
    /**
     * Ellipsis.
     */
    private static final String ELLIPSIS = "...";
    
    /**
     * Tag separator inside a description of a tag.
     */
    private static String TAG_SEPARATOR = ";";
    
    /**
     * List separator inside a description of a tag.
     */
    private static String LIST_SEPARATOR = ",";
    
    /**
     * Open parenthesis character.
     */
    private static String OPEN_PAREN = "(";
    
    /**
     * Close parenthesis character.
     */
    private static String CLOSE_PAREN = ")";
    
    /* Validation mapping. */
    private static String VALIDATION_TAG_PREFIX = "SUPL";
    private static String VALIDATION_PATTERN = "/\\*(" + VALIDATION_TAG_PREFIX + "[^>]*)>([^\\*]*)\\*/";

    /**
     * A constant for create conditional validation section.
     */
    private static final String VALIDATIONS_HEADER_TAG = "<!-- #if($SHOW_VALIDACOES) -->";
    
    /**
     * A constant for create conditional validation section.
     */
    private static final String VALIDATIONS_FOOTER_TAG = "<!-- #end -->";

    /* Pages and resources ------------------------------------------------------ */

    private static final String AVAILABLE_ACTIONS_TITLE = "Available Actions";
    private static final String INDEX_PAGE = "index.htm";
    private static final String MAPPINGS_TITLE = "Use Case - Flow - Actions Mappings";
    private static final String MAPPINGS_PAGE = "mappings.htm";
    private static final String PRINT_CSS_NAME = "print.css";

    /**
     * The resource path of the print stylesheet.
     */
    public static final String PRINT_CSS_PATH = "/unnamed/view/print.css";

    /**
     * The resource path of the documentation page template.
     */
    private static final String DOCUMENTATION_TEMPLATE_PATH = "/unnamed/view/DocumentationTemplate.htm";

    /* Generic Template Keys ---------------------------------------------------- */
    
    /**
     * The title of the page. (All pages)
     */
    private static final String CLASS_NAME_KEY = "CLASS_NAME";
    
    /**
     * The simple name of the action. (Action Pages only)
     */
    private static final String SERVICE_NAME_KEY = "SERVICE_NAME";
    
    /**
     * The key to load the list of available tags. (Action Pages only)
     */
    private static final String TAGS_KEY = "TAGS";
    
    /**
     * The key to load the list of action inputs and outputs. (Action Pages only)
     */
    private static final String ATTRIBUTES_KEY = "ATRIBUTOS";
    
    /**
     * The key to load the list of validations. (Action Pages only)
     */
    private static final String VALIDATIONS_KEY = "VALIDACOES";
    
    /**
     * The key to load the 'open' tag of the conditional printing of the validation section
     */
    private static final String VALIDATIONS_HEADER_KEY = "VALIDACOES_HEADER";
    
    /**
     * The key to load the 'close' tag of the conditional printing of the validation section
     */
    private static final String VALIDATIONS_FOOTER_KEY = "VALIDACOES_FOOTER";

    /**
     * The key to load the list of relevant actions. (Index Pages only)
     */
    private static final String ACTIONS_KEY = "ACTIONS";
    
    /**
     * The key to load the list of mappings. (Index Pages only)
     */
    private static final String MAPPINGS_KEY = "MAPPINGS";
    
    /**
     * The key to load whether has mappings in order to display a link to the list of mappings. (Index Pages only)
     */
    private static final String HAS_MAPPINGS_KEY = "HAS_MAPPINGS";
    
    /**
     * The key to load the name of a bean.
     */
    private static final String BEAN_NAME_KEY = "BEAN_NAME";
    
    /**
     * The key to load the tags of a bean.
     */
    private static final String BEAN_TAGS_KEY = "BEAN_TAGS";
    
    private static final String IN_PREFIX = "IN_";
    private static final String OUT_PREFIX = "OUT_";
    private static final String ERROR_PREFIX = "ERROR_";

    /* Messages ----------------------------------------------------------------- */

    private static final String NO_ACTION_CLASS_FOR_TAGS_MSG = "Para obter a descrição das validações é necessário indicar a classe da action em questao."; 
    private static final String NO_ACTION_CLASS_FOR_DOC_MSG = "Para gerar a documentacao de uma action é necessário indicar a classe sobre a qual se pretende gerar documentacao."; 

    /**
     * These MessageFormat instances are shared statics. MessageFormat is not thread-safe, so
     * concurrent builders must not format with them at the same time.
     */
    private static MessageFormat CLASS_NO_JAVADOC_TAG_MSG = new MessageFormat("A CLASSE {0} NAO APRESENTA A TAG JAVADOC PARA {1}.");
    private static MessageFormat FIELD_NO_ANNOTATION_MSG  = new MessageFormat("O CAMPO {0} DA CLASSE {1} NAO APRESENTA A ANNOTATION COM A DESCRICAO RESPECTIVA.");
    private static MessageFormat OUTPUT_PATH_INVALID_MSG  = new MessageFormat("A PATH INDICADA PARA O OUTPUT DA DOCUMENTACAO NAO E UMA DIRECTORIA OU NAO EXISTE: {0}");
    private static MessageFormat SOURCE_PATH_MISSING_MSG  = new MessageFormat("A PATH INDICADA COMO DIRECTORIA DO CODIGO FONTE NAO EXISTE: {0}"); 
    private static MessageFormat PATHS_NOT_INDICATED_MSG  = new MessageFormat("PATH PARA O OUTPUT DA DOCUMENTACAO ({0}) OU PARA O CODIGO FONTE ({1}) NAO INDICADAS");
    private static MessageFormat ACTION_NO_BEANS_MSG  = new MessageFormat("{0} - Action sem declaração de beans de request e response!");

    /**
     * Constructs the documentation for the given source path into the given
     * output directory.
     * 
     * @param logger The logger where the messages should be send.
     * @param sourcePath The path where the source is located.
     * @param outputPath The path where to store the documentation. A directory
     *            called /documentation will be created inside this directory.
     */
	private void generateDocumentation(Logger2 logger, String sourcePath, String outputPath) {
		try {
			if (StringUtils.isEmpty(sourcePath) || StringUtils.isEmpty(outputPath)) {
				// The arguments go in output-then-source order to match {0} and {1} in the
				// message.
				throw new DocumentationException(PATHS_NOT_INDICATED_MSG.format(new String[] { outputPath, sourcePath }));
			}
			String docPath = outputPath + "/documentation";
			File docDir = new File(docPath);
			File sourceDir = new File(sourcePath);
			if (!sourceDir.exists() || !sourceDir.isDirectory()) {
				throw new DocumentationException(SOURCE_PATH_MISSING_MSG.format(new String[] { sourcePath }));
			}
			// An existing documentation directory is wiped on every run, so stale pages from
			// removed actions never survive. A plain file at that path aborts the run instead of
			// being deleted.
			if (docDir.exists()) {
				if (!docDir.isDirectory()) {
					throw new DocumentationException(OUTPUT_PATH_INVALID_MSG.format(new String[] { docPath }));
				}
				FileUtils.deleteRecursively(docDir);
				logger.trace("Directoria de documentacao antiga removida");
			}
			// The mkdir result is not checked. If outputPath itself does not exist, creation fails
			// here and the first page write throws later.
			docDir.mkdir();
			logger.trace("Directoria de documentacao criada: " + docDir.getAbsolutePath());
			JavaDocBuilder builder = new JavaDocBuilder();
			builder.addSourceTree(sourceDir);
			logger.trace("Directoria do codigo fonte adicionada: " + sourceDir.getAbsolutePath());
			JavaClass[] classes = builder.getClasses();
			if (!ArrayUtils.isEmpty(classes)) {
				Map actionMap = new HashMap();
				for (JavaClass jc : classes) {
					JavaClass[] implementedInterfaces = jc.getImplementedInterfaces();
					if (ArrayUtils.isEmpty(implementedInterfaces)) {
						continue;
					}
					for (JavaClass jc2 : implementedInterfaces) {
						Class actionClass;
						// Only classes that directly implement RequestBeanHandler are documented.
						// The type names are compared as strings because qdox models the source
						// rather than loaded classes.
						if (RequestBeanHandler.class.getCanonicalName().equals(jc2.getFullyQualifiedName())) {
							// The action must also be on the runtime classpath: loading it is the
							// only way to read the runtime NoDocumentation annotation. A
							// ClassNotFoundException ends the whole run in the catch below.
							actionClass = Class.forName(jc.getFullyQualifiedName());
							Annotation noDoc = actionClass.getAnnotation(NoDocumentation.class);
							if(noDoc != null) {
								continue;
							}
							Map actionInfo = buildActionInfo(logger, jc);
							String actionName = writeActionPage(logger, docPath, jc, actionInfo);
							// The map is keyed by page file name. Two actions with the same simple
							// name produce the same file, and the later one overwrites both the
							// page and the entry.
							actionMap.put(actionName, actionInfo);
							logger.trace("Codigo gerado para a action: " + actionClass.getCanonicalName());
						}
					}
				}
				Map indexMap = buildActionsIndex(actionMap);
				Map mappingsMap = buildMappingsIndex(logger, actionMap);
				// The flag is set when some action declares mappings. The mappings page is written
				// even when none does.
				if (!ListUtils.isNullOrEmpty((List) mappingsMap.get(MAPPINGS_KEY))) {
					indexMap.put(HAS_MAPPINGS_KEY, true);
				}
				writePage(logger, docPath, indexMap, INDEX_PAGE);
				writePage(logger, docPath, mappingsMap, MAPPINGS_PAGE);
				writePrintCss(docPath + '/' + PRINT_CSS_NAME);
			} else {
				logger.warn("Nao existe nenhum ficheiro .java");
			}
		} catch (Exception e) {
			throw new DocumentationException(String.valueOf(e), e);
		}
	}

    /**
     * Builds a Map with the information to display on the index page.
     * 
     * @param actionMap the map containing the action information.
     * @return Map index page values.
     */
    private Map buildActionsIndex(Map actionMap) {
        Map indexMap = new HashMap();
        // Index and mappings pages reuse the action template. The validation header and footer are
        // set to empty strings so the conditional validation section is not emitted.
        indexMap.put(CLASS_NAME_KEY, NameFormatter.formatName(AVAILABLE_ACTIONS_TITLE));
        if (MapTextUtils.isEmpty(actionMap)) {
            return indexMap;
        }
        List actions = new ArrayList();
        for (Iterator i = actionMap.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            String key = (String) entry.getKey();
            Map value = (Map) entry.getValue();
            // The stored key is the page file name, so the index entry can link to the action
            // page.
            ActionEntry2 action = new ActionEntry2((String) value.get(SERVICE_NAME_KEY), getActionDescription(value), key);
            actions.add(action);
        }
        indexMap.put(ACTIONS_KEY, ListUtils.toUnmodifiable(actions));
        indexMap.put(VALIDATIONS_FOOTER_KEY, "");
        indexMap.put(VALIDATIONS_HEADER_KEY, "");

        return indexMap;
    }

    /**
     * Builds a Map with the information to display on the mappings page.
     * 
     * @param logger The logger where any log messages should be sent to.
     * @param actionMap the map containing the action information.
     * @return Map mappings page values.
     */
    private Map buildMappingsIndex(Logger2 logger, Map actionMap) {
        Map mappingsIndex = new HashMap();
        mappingsIndex.put(CLASS_NAME_KEY, NameFormatter.formatName(MAPPINGS_TITLE));
        if (MapTextUtils.isEmpty(actionMap)) {
            return mappingsIndex;
        }
        Map useCaseMap = new HashMap();
        for (Iterator i = actionMap.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            Map actionInfo = (Map) entry.getValue();
            String serviceName = (String) actionInfo.get(SERVICE_NAME_KEY);
            collectUseCaseMappings(actionInfo, serviceName, useCaseMap, logger);
        }
        List list = new ArrayList();
        for (Iterator i = useCaseMap.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            String key = (String) entry.getKey();
            Map value = (Map) entry.getValue();
            HtmlRowGroup group = new HtmlRowGroup(key, value);
            list.add(group);
        }
        mappingsIndex.put(MAPPINGS_KEY, ListUtils.toUnmodifiable(list));
        mappingsIndex.put(VALIDATIONS_FOOTER_KEY, "");
        mappingsIndex.put(VALIDATIONS_HEADER_KEY, "");
        
        return mappingsIndex;
    }

    /**
     * Retrieves the action description from an action info Map.
     * 
     * @param info The action info Map.
     * @return String action description or empty string.
     */
    private static String getActionDescription(Map info) {
        String description = "";
        if (MapTextUtils.isEmpty(info)) {
            return description;
        }
        List tags = (List) info.get(TAGS_KEY);
        if (ListUtils.isNullOrEmpty(tags)) {
            return description;
        }
        for (Iterator i = tags.iterator(); i.hasNext();) {
            AttributeEntry entry = (AttributeEntry) i.next();
            // If a class has several description tags, the last one wins.
            if (DESCRIPTION_TAG.equals(entry.name)) {
                description = entry.description;
            }
        }
        // Descriptions longer than 250 characters are cut to 250 and "..." is appended, giving 253
        // characters. A 250-character description is left unchanged.
        if (MAX_DESCRIPTION_LENGTH.intValue() < description.length()) {
            description = description.substring(0, MAX_DESCRIPTION_LENGTH.intValue()) + ELLIPSIS;
        }

        return description;
    }

    /**
     * Collects the mappings between use cases and flows for a certain action
     * and adds them to a {@link Map}.
     * 
     * @param info The action info.
     * @param serviceName the name of the action.
     * @param useCaseMap A Map map of use cases.
     * @param logger The logger.
     */
    private void collectUseCaseMappings(Map info, String serviceName, Map useCaseMap, Logger2 logger) {
        if (MapTextUtils.isEmpty(info)) {
            return;
        }
        List tags = (List) info.get(TAGS_KEY);
        if (ListUtils.isNullOrEmpty(tags)) {
            return;
        }
        String[] useCases = null;
        String[] flows = null;
        for (Iterator i = tags.iterator(); i.hasNext();) {
            AttributeEntry entry = (AttributeEntry) i.next();
            if (USE_CASE_TAG.equals(entry.name)) {
                // Plain useCase and flow tags are matched by position after splitting on ';'. With
                // "@useCase A;B" and "@flow x,y;z", A maps to flows x and y, and B maps to flow z.
                useCases = entry.description.split(TAG_SEPARATOR);
            } else if (FLOW_TAG.equals(entry.name)) {
                flows = entry.description.split(TAG_SEPARATOR);
            } else if (USE_CASE_FLOW_TAG.equals(entry.name)) {
                // A useCaseFlow tag takes precedence: the loop breaks after it and replaces any
                // useCase or flow values already read. Each item must contain "(" and ")". For
                // example, "Login(main,alt)" gives use case "Login" and flows "main,alt". An item
                // missing a parenthesis throws StringIndexOutOfBoundsException.
                String[] useCasesFlows = entry.description.split(TAG_SEPARATOR);
                ArrayList useCaseList = new ArrayList();
                ArrayList flowList = new ArrayList();
                for (String useCaseFlow : useCasesFlows) {
                    String useCase = useCaseFlow.substring(0, useCaseFlow.indexOf(OPEN_PAREN));
                    String flow = useCaseFlow
                        .substring(useCaseFlow.indexOf(OPEN_PAREN) + 1, useCaseFlow.indexOf(CLOSE_PAREN));
                    // Empty names are dropped independently. "(x)" adds a flow but no use case,
                    // which shifts the positional pairing, and usually leaves the counts unequal
                    // so the action is skipped.
                    if (!StringUtils.isEmpty(useCase)) {
                        useCaseList.add(useCase);
                    }
                    if (!StringUtils.isEmpty(flow)) {
                        flowList.add(flow);
                    }
                }
                useCases = toStringArray(useCaseList);
                flows = toStringArray(flowList);
                break;
            }
        }
        int useCaseCount = (useCases == null) ? 0 : useCases.length;
        int flowCount = (flows == null) ? 0 : flows.length;
        if (ArrayUtils.isEmpty(useCases) && ArrayUtils.isEmpty(flows)) {
            logger.trace("A action " + serviceName + " não tem use cases nem fluxos");
            return;
        } else if (useCaseCount != flowCount) {
            if (useCaseCount > flowCount) {
                logger.trace("A action " + serviceName + " tem use case(s) sem fluxo(s)");
                return;
            } else {
                logger.trace("A action " + serviceName + " tem fluxo(s) sem use case(s)");
                return;
            }
        }
        // Use case and flow names are trimmed, lowercased and normalized, so differently written
        // spellings of the same name group together.
        for (int j = 0; j < useCases.length; j++) {
            String useCaseName = StringUtils.normalize(useCases[j].trim().toLowerCase());
            if (!useCaseMap.containsKey(useCaseName)) {
                useCaseMap.put(useCaseName, new HashMap());
            }
            String[] flowNames = flows[j].split(LIST_SEPARATOR);
            Map map = (Map) useCaseMap.get(useCaseName);
            for (String flowName : flowNames) {
                String key = StringUtils.normalize(flowName.trim().toLowerCase());
                if (!map.containsKey(key)) {
                    // This branch runs only when the key is absent, so the ternary always creates
                    // a new set.
                    Set set = (map.get(key) != null) ? (Set) map.get(key) : new HashSet();
                    set.add(serviceName);
                    map.put(key, set);
                } else {
                    ((Set) map.get(key)).add(serviceName);
                }
            }
        }
    }

    /**
     * Utility method that converts an ArrayList to a String[].
     *
     * @param list The ArrayList to be converted.
     */
    private static String[] toStringArray(ArrayList list) {
        String[] arr = new String[list.size()];
        // The typed array is presized to the list's size, so toArray fills and returns that same
        // array.
        arr = (String[]) list.subList(0, list.size()).toArray(arr);
        return arr;
    }
    
    /**
     * Builds the action information.
     * 
     * @param logger The logger.
     * @param jc The action class.
     * @return Map with the action information.
     */
    private Map buildActionInfo(Logger2 logger, JavaClass jc)
        throws ClassNotFoundException {
        if (jc == null) {
            logger.trace(NO_ACTION_CLASS_FOR_DOC_MSG);
            throw new DocumentationException(NO_ACTION_CLASS_FOR_DOC_MSG);
        }

        Map info = new HashMap();
        info.put(CLASS_NAME_KEY, jc.getFullyQualifiedName());
        info.put(SERVICE_NAME_KEY, jc.getName());

        List tags = buildTags(logger, jc);
        if (!ListUtils.isNullOrEmpty(tags)) {
            info.put(TAGS_KEY, tags);
        }

        // getImplements gives the generic types with their arguments, unlike
        // getImplementedInterfaces used during discovery.
        Type[] types = jc.getImplements();
        if (types == null || types.length == 0) {
            logger.debug(ACTION_NO_BEANS_MSG.format(new String[] { jc.getFullyQualifiedName() }));
            throw new DocumentationException(ACTION_NO_BEANS_MSG.format(new String[] { jc.getFullyQualifiedName() }));
        }
        for (Type type : types) {
            if (RequestBeanHandler.class.getCanonicalName().equals(type.getFullyQualifiedName())) {
                // RequestBeanHandler must be declared with exactly three type arguments, in the
                // order request, response, error bean. Raw or partial declarations abort the whole
                // run.
                if ((type.getActualTypeArguments() == null) || (type.getActualTypeArguments().length != 3)) {
                    logger.debug(ACTION_NO_BEANS_MSG.format(new String[] { jc.getFullyQualifiedName() }));
                    throw new DocumentationException(ACTION_NO_BEANS_MSG.format(new String[] { jc.getFullyQualifiedName() }));
                }
                /* add in bean info */
                info.putAll(buildBeanInfo(logger, IN_PREFIX, type.getActualTypeArguments()[0].getJavaClass()));
                /* add out bean info */
                info.putAll(buildBeanInfo(logger, OUT_PREFIX, type.getActualTypeArguments()[1].getJavaClass()));
                /* add error bean info */
                if (!type.getActualTypeArguments()[1].getFullyQualifiedName().equals(type.getActualTypeArguments()[2].getFullyQualifiedName()))
                    info.putAll(buildBeanInfo(logger, ERROR_PREFIX, type.getActualTypeArguments()[2].getJavaClass()));
            }
        }

        /* retrieve static Validations from code */
        info.put(VALIDATIONS_KEY, extractValidations(logger, jc));
        // Action pages get real conditional markers, so the template's validation section is shown
        // only when $SHOW_VALIDACOES is set.
        info.put(VALIDATIONS_FOOTER_KEY, VALIDATIONS_FOOTER_TAG);
        info.put(VALIDATIONS_HEADER_KEY, VALIDATIONS_HEADER_TAG);

        return info;
    }

    /**
     * Writes a documentation page with the given data to a file inside the given
     * directory.
     * 
     * @param logger The logger where any log messages should be sent to.
     * @param docPath The directory where to write the file.
     * @param values The values to write to the page. The keys of the Map should
     *            match several templates parts.
     * @param pageName The name of the page to write.
     * @throws Exception <code>IOException</code> if there's an error creating the
     *             file; <code>MissingResourceException</code> if there's an
     *             error loading the template; <code>FileNotFoundException</code>
     *             if any of the template parameters is not found.
     */
    private void writePage(Logger2 logger, String docPath, Map values, String pageName)
        throws Exception {
        writeTemplate(docPath + "/" + pageName, values);
    }

    /**
     * Writes a documentation page with the given data to a file inside the given
     * directory.
     * 
     * @param logger The logger where any log messages should be sent to.
     * @param docPath The directory where to write the file.
     * @param jc The Java class representing the action.
     * @param info The information about the action.
     * @return String The name of the page that was written.
     * @throws Exception <code>IOException</code> if there's an error creating
     *             the file; <code>MissingResourceException</code> if there's
     *             an error loading the template;
     *             <code>FileNotFoundException</code> if any of the template
     *             parameters is not found.
     */
    private String writeActionPage(Logger2 logger, String docPath, JavaClass jc, Map info)
        throws Exception {
        // The returned file name is used as the key of the action map and as the index link
        // target.
        String fileName = NameFormatter.formatFileName(jc.getName());
        writeTemplate(docPath + "/" + fileName, info);

        return fileName;
    }

    /**
     * Writes a documentation page with the given data to a file inside the given
     * directory.
     * 
     * @param path the absolute path of the file.
     * @param values The values to write to the page. The keys of the Map should
     *            match several templates parts.
     */
    private void writeTemplate(String path, Map values)
        throws Exception {
        // A fresh template is built for each page so values from one page cannot leak into the
        // next.
        VelocityTemplate template = new VelocityTemplate(DOCUMENTATION_TEMPLATE_PATH);
        for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            template.putValue((String) entry.getKey(), entry.getValue());
        }
        writeFile(path, template);
    }

    /**
     * Writes the print stylesheet to the given path.
     * 
     * @param path the absolute path of the file.
     */
    private void writePrintCss(String path)
        throws Exception {
        VelocityTemplate template = new VelocityTemplate(PRINT_CSS_PATH);
        writeFile(path, template);
    }

    /**
     * Renders a template into a file, replacing any existing file.
     * 
     * @param path the absolute path of the file.
     * @param template the VelocityTemplate object.
     */
    private static void writeFile(String path, VelocityTemplate template)
        throws Exception {
        File file = new File(path);
        // The delete and createNewFile results are ignored, so a locked file fails only when
        // FileWriter opens it. If render throws, the writer is not closed.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        FileWriter writer = new FileWriter(file);
        template.renderTo(writer);
        writer.flush();
        writer.close();
    }

    /**
     * Builds the information on the given bean.
     * 
     * @param logger The logger.
     * @param prefix The part prefix.
     * @param jc The bean class.
     * @return Map with the bean information.
     */
    private Map buildBeanInfo(Logger2 logger, String prefix, JavaClass jc) {
        if (jc == null) {
            logger.trace(NO_ACTION_CLASS_FOR_DOC_MSG);
            throw new DocumentationException(NO_ACTION_CLASS_FOR_DOC_MSG);
        }
        Map beanInfo = new HashMap();
        beanInfo.put(prefix + BEAN_NAME_KEY, jc.getFullyQualifiedName());
        beanInfo.put(prefix + BEAN_TAGS_KEY, buildTags(logger, jc));
        // Only the direct superclass's fields are merged in, not deeper ancestors. Subclass fields
        // are put second, so they replace superclass fields with the same name.
        Map fields = collectInstanceFields(jc.getSuperJavaClass());
        fields.putAll(collectInstanceFields(jc));
        if (MapTextUtils.isEmpty(fields)) {
            logger.trace("Atenção, bean sem parametros! - " + jc.getFullyQualifiedName());
        } else {
            List attributes = new ArrayList();
            // The fields come from a HashMap, so attribute rows appear in no guaranteed order.
            for (Iterator i = fields.values().iterator(); i.hasNext();) {
                JavaField field = (JavaField) i.next();
                String name = field.getName();
                String description = null;
                String type = field.getType().getFullyQualifiedName();
                Type[] typeArgs = field.getType().getActualTypeArguments();
                List typeArgsNames = new ArrayList();
                if (!ArrayUtils.isEmpty(typeArgs)) {
                    for (Type t : typeArgs) {
                        typeArgsNames.add(t.getFullyQualifiedName());
                    }
                }
                boolean required = false;
                com.thoughtworks.qdox.model.Annotation[] fieldAnnotations = field.getAnnotations();
                if (fieldAnnotations != null && fieldAnnotations.length > 0) {
                    for (com.thoughtworks.qdox.model.Annotation a : fieldAnnotations) {
                        if (XmlElement.class.getCanonicalName().equals(a.getType().getFullyQualifiedName())) {
                            // qdox returns annotation parameter values as source text, so a quoted
                            // name keeps its quotes until unquote removes them.
                            String namedParam = (String) a.getNamedParameter("name");
                            if (!StringUtils.isEmpty(namedParam)) {
                                name = StringUtils.unquote(namedParam.trim());
                            }
                            namedParam = (String) a.getNamedParameter("required");
                            if (!StringUtils.isEmpty(namedParam)) {
                                // Only a literal parseable as "true" sets required. An expression
                                // or a constant reference reads as false.
                                required = Boolean.parseBoolean(namedParam);
                            }
                        }
                        if (FieldDescription.class.getCanonicalName().equals(a.getType().getFullyQualifiedName())) {
                            // A FieldDescription annotation with no descricao parameter makes
                            // namedParam null, and trim then throws.
                            String namedParam = (String) a.getNamedParameter("descricao");
                            description = StringUtils.unquote(namedParam.trim());
                        }
                    }
                    if (StringUtils.isEmpty(description)) {
                        logger.fine2(FIELD_NO_ANNOTATION_MSG.format(new String[] { field.getName(),
                            jc.getFullyQualifiedName() }));
                    }
                } else {
                    logger.fine2(FIELD_NO_ANNOTATION_MSG.format(new String[] { field.getName(), jc.getFullyQualifiedName() }));
                }
                ReportRow entry = new ReportRow(name, description, type, typeArgsNames, required);
                attributes.add(entry);
            }
            beanInfo.put(prefix + ATTRIBUTES_KEY, attributes);
        }

        return beanInfo;
    }

    /**
     * Collects the non-static fields declared by the given class.
     * 
     * @param jc The java class.
     * @return Map of field entries indexed by name.
     */
    private static Map collectInstanceFields(JavaClass jc) {
        Map fields = new HashMap();
        if (jc != null) {
            JavaField[] jfArray = jc.getFields();
            if (jfArray != null && jfArray.length > 0) {
                for (JavaField jf : jfArray) {
                    // Static fields, such as constants, are excluded because they are not bean
                    // parameters.
                    if (!jf.isStatic()) {
                        fields.put(jf.getName(), jf);
                    }
                }
            }
        }

        return fields;
    }

    /**
     * Builds tags to be appended to a certain element.
     * 
     * @param logger The logger.
     * @param jc The action.
     * @return List of tags.
     */
    private static List buildTags(Logger2 logger, JavaClass jc) {
        boolean isJavadocDescriptionPresent = false;
        boolean isJavadocUseCasePresent = false;
        boolean isJavadocFlowPresent = false;
        boolean isJavadocUseCaseFlowPresent = false;

        if (jc == null) {
            logger.trace(NO_ACTION_CLASS_FOR_TAGS_MSG);
            throw new DocumentationException(NO_ACTION_CLASS_FOR_TAGS_MSG);
        }
        List tagList = new ArrayList();
        DocletTag[] tags = jc.getTags();
        // A class without any Javadoc tags is still documented. It gets an empty list, and
        // buildActionInfo then omits TAGS.
        if (tags == null || tags.length == 0) {
            logger.fine2(CLASS_NO_JAVADOC_TAG_MSG.format(new String[] { jc.getFullyQualifiedName(),
                "A DESCRICAO, O USE CASE E O FLUXO" }));
            return tagList;
        }
        for (DocletTag tag : tags) {
            tagList.add(new AttributeEntry(tag.getName(), tag.getValue()));
            if (DESCRIPTION_TAG.equals(tag.getName())) {
                isJavadocDescriptionPresent = true;
            } else if (USE_CASE_TAG.equals(tag.getName())) {
                isJavadocUseCasePresent = true;
            } else if (FLOW_TAG.equals(tag.getName())) {
                isJavadocFlowPresent = true;
            } else if (USE_CASE_FLOW_TAG.equals(tag.getName())) {
                isJavadocUseCaseFlowPresent = true;
            }
        }
        if (!isJavadocDescriptionPresent) {
            logger.fine2(CLASS_NO_JAVADOC_TAG_MSG.format(new String[] { jc.getFullyQualifiedName(), "A DESCRICAO" }));
        }
        // The missing-tag warnings are logged at fine2 and never fail the build.
        if (!(isJavadocUseCasePresent || isJavadocFlowPresent || isJavadocUseCaseFlowPresent)) {
            logger.fine2(CLASS_NO_JAVADOC_TAG_MSG.format(new String[] { jc.getFullyQualifiedName(), "O USE CASE E FLUXO" }));
        }
        if (!isJavadocUseCaseFlowPresent) {
            if (isJavadocUseCasePresent && !isJavadocFlowPresent) {
                logger.fine2(CLASS_NO_JAVADOC_TAG_MSG.format(new String[] { jc.getFullyQualifiedName(), "O FLUXO" }));
            }
            if (!isJavadocUseCasePresent && isJavadocFlowPresent) {
                logger.fine2(CLASS_NO_JAVADOC_TAG_MSG.format(new String[] { jc.getFullyQualifiedName(), "O USE CASE" }));
            }
        }

        return tagList;
    }

    /**
     * Extracts validations from the code of a given class using Regular Expressions
     * 
     * @param logger The logger.
     * @param jc The action.
     * @return unmodifiable List with the validations.
     */
    private static List extractValidations(Logger2 logger, JavaClass jc) {
        if (jc == null) {
            logger.trace(NO_ACTION_CLASS_FOR_TAGS_MSG);
            throw new DocumentationException(NO_ACTION_CLASS_FOR_TAGS_MSG);
        }
        List validations = new ArrayList();

        Pattern pattern = Pattern.compile(VALIDATION_PATTERN);
        final JavaSource source = jc.getSource();
        final String fullyQualifiedName = jc.getFullyQualifiedName();
        // The pattern runs over the whole source file, so validation comments from every type in
        // that file are attributed to this action.
        Matcher matcher = pattern.matcher(source.getCodeBlock());
        while (matcher.find()) {
            // Both groups can still be blank, for example when '>' directly follows the prefix or
            // the comment ends right after '>'. Those entries are logged and dropped.
            if (!StringUtils.isEmpty(matcher.group(1)) && !StringUtils.isEmpty(matcher.group(2))) {
                validations.add(new NameValuePair(matcher.group(1), matcher.group(2)));
            } else {
                logger.trace("Para a classe " + fullyQualifiedName + ", houve uma validacao que veio vazia.");
            }
        }

        return ListUtils.toUnmodifiable(validations);
    }

    /**
     * Prints usage instructions and exits.
     * 
     * @param message Optional error message.
     */
    private static void printUsageAndExit(String message) {
        System.out.println();
        System.out.println("USAGE: DocumentationBuilder <src absolute path> <WEB-INF/htm absolute path>");
        System.out.println();
        // The usage text is printed even when no message is given. The exit status is always 1.
        if (message != null && !message.equals("")) {
            System.err.println(System.getProperty("line.separator") + "ERROR: " + message);
        }
        System.exit(1);
    }

    /**
     * Run method for the documentation builder with program launch implications
     * (it instantiates the Logger).
     * 
     * @param sourcePath The directory where the source files are located.
     * @param outputPath The documentation output directory.
     */
    private static void runBuilder(String sourcePath, String outputPath)
        throws Exception {
        Logger2 logger = new Logger2();
        logger.setLevel(LogLevel.DEBUG_LEVEL);
        ResourceLoader3.open(new ResourceLoader2());
        // Velocity caching is disabled so each run renders templates freshly loaded from
        // resources.
        ResourceLoader3.setDebug(true, logger);
        VelocityTemplate.setCacheDisabled(true);
        VelocityTemplate.initVelocityEngine2((File) null, "war");
        DocumentationBuilder documentationBuilder = new DocumentationBuilder();
        documentationBuilder.generateDocumentation(logger, sourcePath, outputPath);
    }

    /**
     * Method for running the builder from the console.
     * 
     * @param args The command line arguments.
     */
    public static void main(String[] args)
        throws Exception {
        // printUsageAndExit terminates the JVM, so runBuilder is never reached with the wrong
        // number of arguments.
        if (args.length != 2) {
            printUsageAndExit("missing paths information");
        }
        runBuilder(args[0], args[1]);
    }
}
