/*
 * Holds a byte array in one public field, with no behavior.
 */
package unnamed;

/**
 * 字节数据封装类
 */
public class FileData {

    public byte[] bytes;
}
