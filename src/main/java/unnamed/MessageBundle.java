package unnamed;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe de configuração das mensagens, carregadas de um arquivo de parâmetros
 * uma única vez por classe.
 */
public abstract class MessageBundle extends MessageFormatter {

	public static final String CONFIG_DIR = "config";

    /**
     * Parsed bundles keyed by concrete subclass and shared by all instances. Each subclass's file
     * is loaded once and then reused.
     */
    private static final Map loadedBundles = new HashMap();

    /**
     * Set per instance, and true only once this subclass's bundle is in loadedBundles.
     */
    private boolean initialized = false;

    public MessageBundle(String bundleName) {
        this.bundleName = bundleName;
        reload();
    }
    
    private String bundleName;

	@Override
	public final void reload() {
		 
		 // One class-wide lock, because every subclass shares the same HashMap.
		 synchronized (MessageBundle.class) {
			 Class cl = getClass();
			 if (!loadedBundles.containsKey(cl)) {
				 try {
					 ParameterFile bundle = new ParameterFile();
					 InputStream in = null;
					 // The config directory is tried first. If that open fails, bundleName is
					 // opened as given.
					 try {
						 // carrega de config
						 in = ResourceLoader3.open(CONFIG_DIR + "/" + bundleName);
					 } catch (ConfigException2 e) {
						 in = ResourceLoader3.open(bundleName);
					 }
					 bundle.loadStream(in);
					 // Only successful loads are stored, so a failed subclass is tried again on
					 // the next reload or new instance.
					 loadedBundles.put(cl, bundle);
					 initialized = true;
					 Logger2.getInstance().warn((Object) ("Successfully loaded the message bundle: " + cl.getSimpleName()));
				 } catch (ConfigException2 throwable) {
					 // Failure is only logged. The instance stays uninitialized, and message
					 // methods throw IllegalStateException.
					 Logger2.getInstance().debug((Object) ("Unable to load the message bundle: " + cl.getSimpleName() + " - " + throwable));
				 }
			 } else {
				 // Another instance of the same subclass already loaded it.
				 initialized = true;
			 }
		 }
	}
	
    /**
     * Obtain a message based on a message key.
     */
    @Override
    public final String getMessage(String key) {
        checkInitialized();
        // Same getClass() key that reload() stored under.
        return ((ParameterFile)loadedBundles.get(getClass())).getString(key);
    }


    /**
     * Obtain a message based on a message key and parameters.
     */
    @Override
    public final String getMessageWithArgs(String key, String args[]) {
        checkInitialized();
        return super.getMessageWithArgs(key, args);
    }


    /**
     * Obtain a message based on a message key and parameters.
     */
    @Override
    public final String formatMessage(String key, String args[]) {
        checkInitialized();
        return super.formatMessage(key, args);
    }


    /**
     * Obtain a message based on a message key and parameters, with a default message.
     */
    @Override
    public final String getMessageWithDefault(String key, String args[], String defaultMessage[]) {
        checkInitialized();
        return super.getMessageWithDefault(key, args, defaultMessage);
    }

    /**
     * Obtain a message based on a <code>MessageKey</code>.
     */
    public final String getMessage(MessageKey key) {
        return getMessage(key.getKey());
    }


    /**
     * Obtain a message based on a <code>MessageKey</code> with the given parameters.
     */
    public final String getMessage(MessageKey key, String ... args) {
        return getMessageWithArgs(key.getKey(), args);
    }


    /**
     * Obtain a message based on a <code>MessageKey</code> and parameters.
     */
    public final String getMessageFormatted(MessageKey key, String ... args) {
        return getMessageWithArgs(key.getKey(), args);
    }


    /**
     * Obtain a message based on a <code>MessageKey</code> and parameters.
     */
    public final String getMessage(MessageKey key, String args[], String defaultMessage[]) {
        return getMessageWithDefault(key.getKey(), args, defaultMessage);
    }


    /**
     * Fails if the bundle was not loaded.
     */
    private void checkInitialized() {
        if (!initialized) throw new IllegalStateException(
                "This message bundle is not initialized. " +
                "Please call init() before using any message methods.");
    }


}
