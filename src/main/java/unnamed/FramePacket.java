/*
 * Assembles a frame as one byte array from fixed-width header fields, a variable body, a variable
 * trailer and random filler, and wraps it in a PacketBase. build calls prepare on the body and
 * trailer before reading their type, length and content, so that order must be kept. The asserts
 * document each field's width and only run when assertions are enabled.
 */
package unnamed;

/***
 * 帧包头的定义
 */
public class FramePacket extends PacketBase {
    public FramePacket(byte[] data) {
        super(data);
    }

    /***
     * 构建一个帧包头字节流
     *
     * @param frameName -- 帧的缩写
     * @param encryptKey -- 加密随机种子
     * @param body -- 帧需要传输的参数列表
     * @param frameSequence -- 帧传输的次序
     * @param trailer -- 帧尾校验码
     */
    public static FramePacket build(String frameName, long encryptKey, PacketBodyArg body, short frameSequence, PacketTrailerArg trailer) throws Exception {
        /*构建帧包头*/
        /*帧标识*/
        byte[] eof = RandomBytes.toBytes((byte)0x01);
        assert(eof.length == 1);

        /*帧缩写*/
        byte[] name = RandomBytes.toBytes(frameName.charAt(0), frameName.charAt(1));
        // frameName must have at least two characters; only the first two are used.
        assert(name.length == 2);

        /*加密密钥*/
        byte[] key = RandomBytes.toBytes(encryptKey);
        assert(key.length == 8);

        /*分隔符*/
        byte[] delimiter = RandomBytes.randomBytes2();
        // The delimiters and the verification code are random, so two builds with equal arguments
        // differ in those bytes.
        assert(delimiter.length == 2);

        /*帧包身*/
        body.prepare();
        /*类型*/
        byte[] bodyType = RandomBytes.toBytes(body.type);
        assert(bodyType.length == 1);
        /*长度*/
        byte[] length = RandomBytes.toBytes(body.length);
        assert(length.length == 1);
        /*内容*/
        byte[] buffer = body.content.clone();
        // The length byte is read unsigned through & 0xFF, so a length byte of 0xC8 means 200
        // content bytes.
        assert(buffer.length == (body.length & 0xFF));

        /*SN指令ID*/
        byte[] sequence = RandomBytes.toBytes(frameSequence);
        assert(sequence.length == 2);

        /*分隔符B*/
        byte[] delimiterB = RandomBytes.randomBytes2();
        assert(delimiterB.length == 2);

        /*帧尾校验*/
        trailer.prepare();
        /*长度*/
        byte[] trailerLength = RandomBytes.toBytes(trailer.length);
        assert(trailerLength.length == 1);
        /*内容*/
        byte[] trailerBuffer = trailer.content.clone();
        assert(trailerBuffer.length == (trailer.length & 0xFF));

        /*校验码*/
        byte[] verificationCode = RandomBytes.randomBytes4();
        assert(verificationCode.length == 4);

        // Byte order: flag(1), name(2), key(8), delimiter(2), body type(1), body length(1), body
        // content, sequence(2), delimiter B(2), trailer length(1), trailer content,
        // verification(4); that is 24 fixed bytes plus both contents, so a 5-byte body and a
        // 3-byte trailer give 32 bytes.
        return new FramePacket(
                /*组装帧包头字节流*/
                RandomBytes.concat(
                                /*帧标识*/
                                eof,
                                /*帧缩写*/
                                name,
                                /*加密密钥*/
                                key,
                                /*分隔符*/
                                delimiter,
                                /*帧包身*/
                                /*类型*/
                                bodyType,
                                /*长度*/
                                length,
                                /*内容*/
                                buffer,
                                /*SN指令ID*/
                                sequence,
                                /*分隔符B*/
                                delimiterB,
                                /*帧尾校验*/
                                /*长度*/
                                trailerLength,
                                /*内容*/
                                trailerBuffer,
                                /*校验码*/
                                verificationCode
                        )

        );
    }

    public static FramePacket buildDefault() {
        try {
            // Any exception from build is swallowed and null is returned instead.
            return build("EX", 0L, new PacketStringArg(""), (short) 0, new PacketDefaultTrailer());
        } catch (Exception e) {}
        return null;
    }
}
