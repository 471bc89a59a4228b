package unnamed;

public interface RecordHandler {
    int process(Request request, ResponseMessage responseMessage) throws AppRuntimeException;
    void acceptName(String key);
    void accept(Logger2 log);
    void handleEvent(Counter counter);
}
