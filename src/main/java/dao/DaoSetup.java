/*
 * Pairs a greenDAO session supplied by the caller with a DaoWorker it creates itself.
 */
package dao;

import org.greenrobot.greendao.AbstractDaoSession;

public class DaoSetup {

    private final AbstractDaoSession database;
    private final DaoWorker function;

    public DaoSetup(AbstractDaoSession database) {
        this.database = database;
        this.function = new DaoWorker();
    }

}
