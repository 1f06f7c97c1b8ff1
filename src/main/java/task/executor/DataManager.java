package task.executor;

import io.realm.Realm;

/**
 * Runs database work: each transaction runs on the default Realm.
 */
public final class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    private DataManager() {
    }

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public void execute(Realm.Transaction transaction) {
        // executeTransaction runs the block on the calling thread. It commits on success; if the
        // block throws, it cancels the transaction and rethrows.
        Realm.getDefaultInstance().executeTransaction(transaction);
    }
}
