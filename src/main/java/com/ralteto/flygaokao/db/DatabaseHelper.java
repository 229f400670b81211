/*
 * Wraps one xUtils DbUtils client for the local "secretary" database behind a lazily created,
 * process-wide instance. Creating it opens the database at schema version 103, lets onUpgrade
 * migrate older user tables, and creates the table for each known entity class. The public methods
 * are synchronized on the instance, so calls from different threads run one at a time, and each
 * catches database exceptions and reports them as a false or null result instead of throwing.
 */
package com.ralteto.flygaokao.db;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.bean.CommonBean;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.bean.FaceAdBean;
import com.ralteto.flygaokao.bean.JsonBean;
import com.ralteto.flygaokao.bean.UserBean;
import com.ralteto.flygaokao.easeui.bean.ConversationUser;
import com.ralteto.flygaokao.exam.entity.IndexgridEntity;
import com.ralteto.flygaokao.exam.entity.InformationContentEntity;
import com.ralteto.flygaokao.exam.entity.InformationTagEntity;
import com.ralteto.flygaokao.exam.entity.ServiceAdEntity;
import com.ralteto.flygaokao.exam.entity.ServiceFuncEntity;
import com.ralteto.flygaokao.exam.entity.ServiceNewsEntity;
import com.ralteto.flygaokao.my.Entity.HightScoreEntity;
import com.ralteto.flygaokao.my.Entity.ProvinceEntity;
import com.ralteto.flygaokao.score.entity.StudyAdEntity;
import com.ralteto.flygaokao.score.entity.StudyFuncEntity;
import com.ralteto.flygaokao.score.entity.StudyNewsEntity;
import com.ralteto.flygaokao.study.entity.DiscoveryAdEntity;
import com.ralteto.flygaokao.study.entity.DiscoveryFuncEntity;
import com.ralteto.flygaokao.study.entity.DiscoveryNewsEntity;

import java.util.List;

/**
 * 数据库工具类
 */
public class DatabaseHelper implements DbUtils.DbUpgradeListener {
    /**
     * Set once in the constructor; every query and write below goes through this client.
     */
    private DbUtils mDBClient;
    private static DatabaseHelper dbHelper;
    private final String dbname = "secretary";
    /**
     * onUpgrade holds one step each for stored versions 100, 101 and 102, and each step moves the
     * version up by one, so a database at 100 passes through all three steps to reach 103.
     */
    private int version = 103;

    /**
     * 获取实例
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        // Because the method is synchronized, two threads cannot both see null and build two
        // helpers; the context from the first call is the one the database is opened with, and
        // later contexts are ignored.
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context);
        }
        return dbHelper;
    }

    private DatabaseHelper(Context context) {
        try {
            // Passing this object registers it as the upgrade listener, so version changes are
            // handled by onUpgrade below.
            mDBClient = DbUtils.create(context, dbname, version, DatabaseHelper.this);
            mDBClient.configAllowTransaction(true);
            mDBClient.configDebug(true);
            // createTableIfNotExist leaves an existing table and its rows alone; since all calls
            // share one try, a failure here skips every table after it.
            mDBClient.createTableIfNotExist(JsonBean.class);
            mDBClient.createTableIfNotExist(HightScoreEntity.class);
            mDBClient.createTableIfNotExist(StudyNewsEntity.class);
            mDBClient.createTableIfNotExist(StudyFuncEntity.class);
            mDBClient.createTableIfNotExist(StudyAdEntity.class);
            mDBClient.createTableIfNotExist(DiscoveryNewsEntity.class);
            mDBClient.createTableIfNotExist(DiscoveryFuncEntity.class);
            mDBClient.createTableIfNotExist(DiscoveryAdEntity.class);

            mDBClient.createTableIfNotExist(ServiceNewsEntity.class);
            mDBClient.createTableIfNotExist(ServiceFuncEntity.class);
            mDBClient.createTableIfNotExist(ServiceAdEntity.class);
            mDBClient.createTableIfNotExist(FaceAdBean.class);

            mDBClient.createTableIfNotExist(ProvinceEntity.class);
            mDBClient.createTableIfNotExist(InformationContentEntity.class);
            mDBClient.createTableIfNotExist(InformationTagEntity.class);
            mDBClient.createTableIfNotExist(IndexgridEntity.class);
            mDBClient.createTableIfNotExist(UserBean.class);
            mDBClient.createTableIfNotExist(CommonBean.class);
            mDBClient.createTableIfNotExist(ExamAdBean.class);
            mDBClient.createTableIfNotExist(ConversationUser.class);
        } catch (DbException e) {
            // The failure is only printed; getInstance still hands out the instance.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        // 逐版本重建用户表并补充新字段
        db.getDatabase().beginTransaction();
        try {
            // The steps are chained through oldVersion: each one increments it so the next check
            // matches. For example, a database at 101 skips this step, runs the 101 step (now 102)
            // and then the 102 step (now 103).
            if (oldVersion == 100) {
                // All user rows are read before the table is dropped, then saved again with the
                // new fields filled, so the data carries over into the new column layout.
                List<UserBean> list = db.findAll(UserBean.class);
                db.dropTable(UserBean.class);

                for (int i = 0; i < list.size(); i++) {
                    // The fields added in this version start as empty strings rather than null.
                    list.get(i).setAccountBalance("");
                    list.get(i).setIsMember("");
                    db.save(list.get(i));
                }
                oldVersion++;
            }
            if (oldVersion == 101) {
                List<UserBean> list = db.findAll(UserBean.class);
                db.dropTable(UserBean.class);

                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setNd("");
                    list.get(i).setKsh("");
                    list.get(i).setZkzh("");
                    db.save(list.get(i));
                }
                oldVersion++;
            }
            if (oldVersion == 102) {
                List<UserBean> list = db.findAll(UserBean.class);
                db.dropTable(UserBean.class);

                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setClassName("");
                    list.get(i).setSchoolName("");
                    list.get(i).setSfz4("");
                    db.save(list.get(i));
                }
                oldVersion++;
            }

            // Reached only when every step finished; endTransaction in the finally block then
            // commits, and without this call it rolls everything back.
            db.getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            // An exception stops the remaining steps, rolls back the steps already made and is only logged.
            Log.d(dbname, "数据库更新失败了");
        } finally {
            db.getDatabase().endTransaction();
        }
    }

    /**
     * 保存数据
     *
     * @param entity 要保存的数据对象
     * @return true:数据保存成功
     */
    public synchronized boolean save(Object entity) {
        // Starts true and is cleared only when DbUtils throws a DbException.
        boolean result = true;
        try {
            mDBClient.save(entity);
        } catch (DbException e) {
            result = false;
            if (e != null) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 保存数据
     *
     * @param entities 要保存的数据对象列表
     * @return true:数据保存成功
     */
    public synchronized boolean saveAll(List<?> entities) {
        boolean result = true;
        try {
            mDBClient.saveAll(entities);
        } catch (DbException e) {
            result = false;
            if (e != null) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 删除数据
     */
    public synchronized boolean delete(Object entity) {
        boolean result = true;
        try {
            // Any exception, not only DbException, is caught here and turns the result false.
            mDBClient.delete(entity);
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * 删除数据
     */
    public synchronized boolean deleteCriteria(Class<?> entityClass, String column, String value) {
        boolean result = true;
        try {
            // Deletes every row of the class whose column equals value; no match still counts as
            // success.
            mDBClient.delete(entityClass, WhereBuilder.b(column, "=", value));
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * 更新数据
     *
     * @return true:数据更新成功  false：数据更新失败
     */
    public synchronized boolean update(Object entity) {
        boolean result = true;
        try {
            // saveOrUpdate inserts the entity when no row has its id and updates that row
            // otherwise, so the single-bean wrappers can call it whether or not their row exists
            // yet.
            mDBClient.saveOrUpdate(entity);
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * 更新数据
     *
     * @return true:数据更新成功  false：数据更新失败
     */
    public synchronized boolean update(Object entity, String... value) {
        boolean result = true;
        try {
            // The varargs are column names handed to DbUtils.update, which limits the write to
            // those columns.
            mDBClient.update(entity, value);
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * 查询数据
     */
    public synchronized <T> Object searchOne(Class<T> cla, int id) {
        Object object = null;
        try {
            // Gives the first row whose id column equals id, or null when none matches or the
            // query throws; the caller casts the untyped result.
            object = mDBClient.findFirst(Selector.from(cla).where(WhereBuilder.b("id","=",id)));
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * 查询数据
     */
    public synchronized <T> List<T> search(Class<T> entityClass) {
        List list = null;
        try {
            list = mDBClient.findAll(Selector.from(entityClass));
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 排序
     */
    public synchronized <T> List<T> searchDesc(Class<T> entityClass) {
        List list = null;
        try {
            // Passing true to orderBy sorts by id in descending order; any failure is swallowed
            // and gives null.
            list = mDBClient.findAll(Selector.from(entityClass).orderBy("id" , true));
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * 查询数据
     */
    public synchronized <T> List<T> searchCriteria(Class<T> entityClass,
                                                   String column, String value) {
        List list;
        try {
            // A failure is written through LogUtils instead of a stack trace and yields null.
            list = mDBClient.findAll(Selector.from(entityClass).where(WhereBuilder.b(column, "=", value)));
        } catch (Exception e) {

            if (e != null) {
                LogUtils.logDebug("异常" + e.toString());
            }
            list = null;
        }
        return list;
    }


    /**
     * 清空表
     *
     * @return true  清空成功
     */
    public synchronized <T> boolean drop(Class<T> entityClass) {
        boolean result = false;
        try {
            // Removes the whole table, not just its rows; the wrappers call create right after to
            // get an empty table back.
            mDBClient.dropTable(entityClass);
            result = true;
        } catch (Exception e) {

        }
        return result;

    }

    /**
     * 创建表
     *
     * @return true 创建成功
     */
    public synchronized <T> boolean create(Class<T> entityClass) {
        boolean result = false;
        try {
            // True when the table exists afterwards, whether it was made now or was already there.
            mDBClient.createTableIfNotExist(entityClass);
            result = true;
        } catch (Exception e) {

        }


        return result;
    }
}
