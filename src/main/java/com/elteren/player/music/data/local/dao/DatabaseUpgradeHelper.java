package com.elteren.player.music.data.local.dao;

import android.content.Context;

import com.elteren.player.music.data.models.DaoMaster;

/**
 * Opens the library database (the app passes "app-main-db") and creates its tables on first use.
 */
public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {

    public DatabaseUpgradeHelper(Context context, String name) {
        super(context, name);
    }
}
