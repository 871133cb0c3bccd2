package dao;

import org.greenrobot.greendao.c_2;

public class DaoSetup {

    private final c_2 database;
    private final DaoWorker function;

    public DaoSetup(c_2 database) {
        this.database = database;
        // Each DaoSetup builds its own DaoWorker, so two instances never share one.
        this.function = new DaoWorker();
    }

}
