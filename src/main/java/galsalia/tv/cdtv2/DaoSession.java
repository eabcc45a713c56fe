/*
 * Builds one greenDAO session over a single SQLiteDatabase. The constructor takes the three
 * per-entity DAO configs from a shared map, gives each copy its own identity scope of the
 * requested type, then creates the DAOs and registers each under its entity class. The getters
 * hand out those instances, and clear empties their caches.
 */
package galsalia.tv.cdtv2;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig uploadDataDaoConfig;
    private final DaoConfig myVideoDaoConfig;
    private final DaoConfig baoDingCaiDaoConfig;

    private final UploadDataDao uploadDataDao;
    private final MyVideoDao myVideoDao;
    private final BaoDingCaiDao baoDingCaiDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set on the next line private to this session. The map
        // must hold an entry for each of the three DAO classes, or get returns null and clone
        // throws NullPointerException.
        uploadDataDaoConfig = daoConfigMap.get(UploadDataDao.class).clone();
        uploadDataDaoConfig.initIdentityScope(type);

        myVideoDaoConfig = daoConfigMap.get(MyVideoDao.class).clone();
        myVideoDaoConfig.initIdentityScope(type);

        baoDingCaiDaoConfig = daoConfigMap.get(BaoDingCaiDao.class).clone();
        baoDingCaiDaoConfig.initIdentityScope(type);

        uploadDataDao = new UploadDataDao(uploadDataDaoConfig, this);
        myVideoDao = new MyVideoDao(myVideoDaoConfig, this);
        baoDingCaiDao = new BaoDingCaiDao(baoDingCaiDaoConfig, this);

        registerDao(UploadData.class, uploadDataDao);
        registerDao(MyVideo.class, myVideoDao);
        registerDao(BaoDingCai.class, baoDingCaiDao);
    }
    
    /**
     * Empties only the three in-memory identity caches, so later loads build fresh entity objects
     * from the database.
     */
    public void clear() {
        uploadDataDaoConfig.getIdentityScope().clear();
        myVideoDaoConfig.getIdentityScope().clear();
        baoDingCaiDaoConfig.getIdentityScope().clear();
    }

    public UploadDataDao getUploadDataDao() {
        return uploadDataDao;
    }

    public MyVideoDao getMyVideoDao() {
        return myVideoDao;
    }

    public BaoDingCaiDao getBaoDingCaiDao() {
        return baoDingCaiDao;
    }

}
