/*
 * Appends the given message id to a fixed documentation base path and then adds a channel query
 * parameter.
 */
package unnamed;

/**
 * 文档连接构造
 *
 */
public class DocUrlBuilder {

    public static String getDocUrl(String messageId){
         String docUrl = "https://developer.umeng.com/docs/";
         String docId = "66632/detail/";
         return docUrl + docId + messageId + "?um_channel=sdk";
    }
}
