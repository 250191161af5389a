/*
 * Casts each value to Integer, sets the login role's state to false through XmppClient, and
 * returns the value unchanged.
 */
package unnamed;

public final class MqttAckMapper implements Function {
    public static final MqttAckMapper INSTANCE = new MqttAckMapper();
    private MqttAckMapper() {
    }
    @Override
    public final Object apply(Object it) throws Exception {
        Integer ack = (Integer)it;
        XmppClient.getInstance().changeRoleState(GameSettings.getLoginRole(), false);
        return ack;
    }
}
