/*
 * Checked exception that carries an optional error code. create builds its message from the cause,
 * then adds the code and the task id when they are present.
 */
package oracle.pgx.common;

public class RemoteException extends Exception {
    private String code;

    public static RemoteException create(String code, Long taskId, Throwable cause) {
        StringBuilder sb = new StringBuilder();
        // For example, code E1 and task 7 give "<cause> code: E1 task_id: 7".
        sb.append(cause);

        if (code != null) {
            sb.append(" code: ").append(code);
        }

        if (taskId != null) {
            sb.append(" task_id: ").append(taskId);
        }

        return new RemoteException(sb.toString(), code, cause);
    }

    private RemoteException(String message, String code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * The code stays null for exceptions built this way.
     */
    public RemoteException(Throwable cause) {
        super(cause);
    }

    public String getCode() {
        return code;
    }
}
