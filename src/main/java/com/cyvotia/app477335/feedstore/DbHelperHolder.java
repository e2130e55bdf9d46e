/*
 * Holds one OrmLite open helper for the whole process behind a single static instance. getHelper
 * creates the helper on first use and returns the same one afterwards. It builds it from the
 * configured factory, or from a ClassNameProvidedOpenHelperFactory if none was set. close shuts
 * the helper and clears the field, so the next getHelper builds a new one.
 */
package com.cyvotia.app477335.feedstore;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Used to get OrmLiteSqliteOpenHelper instance
 * 
 */
public final class DbHelperHolder {
        private static final DbHelperHolder instance = new DbHelperHolder();
        
        public static final DbHelperHolder getInstance() {
                return instance;
        }
        
        private DbHelperHolder() {
                
        }
        
        private OpenHelperManager.SqliteOpenHelperFactory factory;
        
        /**
         * Only affects a helper created after this call; once getHelper has built one, that helper
         * is returned until close runs.
         */
        public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
                this.factory = factory;
        }
        
        /**
         * Volatile so the unlocked check in getHelper sees a helper fully published by another
         * thread.
         */
        private volatile OrmLiteSqliteOpenHelper helper = null;
        
        // create database helper if it does not exists
        public final OrmLiteSqliteOpenHelper getHelper(Context context) {
                // Double-checked locking: the outer test skips the lock once a helper exists, and
                // the inner one stops two threads that both saw null from creating two helpers.
                if(helper == null) {
                        synchronized(this) {
                                if(helper == null) {
                                        if(factory == null) {
                                                factory = new ClassNameProvidedOpenHelperFactory();
                                        }
                                        helper = factory.getHelper(context);
                                }
                        }
                }
                
                return helper;
        }        
        
        public final void close() {
                synchronized(this) {
                
                        if(helper != null) {
                                try {
                                        helper.close();
                                } catch(NullPointerException e) {
                                        // ignored
                                }
                                // Cleared even when close threw a NullPointerException, so the
                                // next getHelper creates a fresh helper.
                                helper = null;
                        }
                        
                }
        }
        
}
