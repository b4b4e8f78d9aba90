/*
 * Serves as one unit of work over the database. It holds a CommonDialogDataEntityDao built from
 * its own copy of the master's config, with the identity scope chosen when the session was opened.
 */
package com.norvilix.nicestore.greendao.gen;

import com.norvilix.nicestore.greendao.entity.CommonDialogDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig commonDialogDataEntityDaoConfig;

    private final CommonDialogDataEntityDao commonDialogDataEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone gives this session its own config, so its identity scope does not affect other
        // sessions. If the DAO class was not registered in DaoMaster, get returns null and the
        // clone call throws.
        commonDialogDataEntityDaoConfig = daoConfigMap.get(CommonDialogDataEntityDao.class).clone();
        commonDialogDataEntityDaoConfig.initIdentityScope(type);

        commonDialogDataEntityDao = new CommonDialogDataEntityDao(commonDialogDataEntityDaoConfig, this);

        // Registering lets the session's generic methods find the DAO by the entity class.
        registerDao(CommonDialogDataEntity.class, commonDialogDataEntityDao);
    }

    public CommonDialogDataEntityDao getCommonDialogDataEntityDao() {
        return commonDialogDataEntityDao;
    }

}
