/*
 * Maps an action name to a class when the base mapper has none, deriving a class name under a root
 * package with a trx segment. register installs one instance per application class loader in the
 * shared mappers collection. setDefaultPackage sets a static fallback package, used for names
 * without a dot.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TrxMappingClassLoader extends ActionMapper {
    static private String defaultPackage;
    static public void register(ClassLoader appLoader, PropertyFile properties) {
        mappers.put(appLoader, new TrxMappingClassLoader(appLoader, properties));
    }
    static public void setDefaultPackage(String defaultPackage) {
        TrxMappingClassLoader.defaultPackage = defaultPackage;
    }

    public TrxMappingClassLoader(ClassLoader loader, PropertyFile properties) {
        super(loader, properties);
    }
    @Override
    public final List mapToClasses(String mapping) {
        List classNames = null;
        // A mapping from the base mapper wins; the class name is only derived when the base mapper
        // returns null.
        if((classNames = super.mapToClasses(mapping)) == null) {
            // This local shadows the static field: it is the root package read from the
            // classes.default.package property, not the fallback set by setDefaultPackage.
            String defaultPackage = parameters.getString("classes.default.package");
            String appPackage = null;
            String objectName = null;
            String packageName = null;
            String completePath = null;
            assert defaultPackage != null;
            // o package da aplicação é o primeiro segmento do mapping ou, na sua falta, o package por defeito
            if(mapping.indexOf('.') != -1) {
                appPackage = mapping.substring(0, mapping.indexOf('.'));
                // PackageName.ObjectName
            } else {
                if(TrxMappingClassLoader.defaultPackage != null) {
                    appPackage = TrxMappingClassLoader.defaultPackage;
                }
            }
            objectName = mapping;
            if(objectName.lastIndexOf('.') != -1) {
                objectName = objectName.substring(objectName.lastIndexOf('.')+1);
            }
            // The last dot-separated segment, capitalized, becomes the class's simple name.
            objectName = org.apache.commons.lang.StringUtils.capitalize(objectName);
            if(mapping.lastIndexOf('.') != -1) {
                packageName = mapping.substring(0, mapping.lastIndexOf('.'));
            } else {
                packageName = appPackage;
            }
            // For mapping sales.order with root com.app, packageName is sales and the result is
            // com.app.sales.trx.Order. A plain order with no static default gives
            // com.app.trx.Order.
            completePath = defaultPackage + (packageName != null ? "."+packageName+".trx." : ".trx.") + objectName;
            try {
                classNames = new ArrayList(1);
                // A missing class surfaces as a RuntimeException naming both the mapping and the
                // derived class name.
                classNames.add(new ActionContext(classLoader, completePath));
            } catch(ClassNotFoundException cnfe) {
                throw new RuntimeException("The mapping for "+ mapping+ " is "+ completePath + " (default) but there ain't such class", cnfe);
            }
        }
        return classNames;
    }

}
