/*
 * Holds one process-wide flag, marked volatile so a write on one thread is seen by others.
 */
package unnamed;

/**
 * 角色列表是否有变动（隐藏/显示角色后置位，刷新角色列表后清除）
 */
public class RoleFlags {
    public static volatile boolean roleChanged;

    public static void setRoleChanged(boolean changed) {
        roleChanged = changed;
    }

    public static boolean isRoleChanged() {
        return roleChanged;
    }
}
