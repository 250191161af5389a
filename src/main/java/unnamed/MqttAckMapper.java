package unnamed;

import com.ixraro.mqtt.MqttPushService;

public final class MqttAckMapper implements Function {
    public static final MqttAckMapper INSTANCE = new MqttAckMapper();
    private MqttAckMapper() {
    }
    @Override
    public final Object apply(Object it) throws Exception {
        Integer ack = (Integer)it;
        MqttPushService.connection.touchSession(ack);
        return ack;
    }
}
