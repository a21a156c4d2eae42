package mng.com.pronounciation.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import mng.com.pronounciation.common.AppCache;
import mng.com.pronounciation.common.Utility;
import mng.com.pronounciation.entity.PronounListItem;
import mng.com.pronounciation.entity.Vocabulary;

/**
 * Reads a prebuilt SQLite file copied from assets. onCreate and onUpgrade do nothing because the
 * schema comes with the copied file.
 */
public class DBHandler extends SQLiteOpenHelper {
    // The Android's default system path of your application database.
    static String DB_PATH = "/data/data/mng.com.pronounciation/databases/";
    /**
     * The asset and the database file share this name, and copyDB opens the asset by it.
     */
    static String DB_NAME = "thumb.jpg";

    String dbFullPath;
    SQLiteDatabase db;
    private final Context mContext;

    public DBHandler(Context context) {
        super(context, DB_NAME, null, 1);
        mContext = context;
        // This must come after mContext is assigned, because getDBFullPath uses mContext.
        dbFullPath = getDBFullPath(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     */
    private boolean checkDB(String dbFullPath) {
        // Returns true only if the file opens read-write. A missing or unreadable file throws,
        // which is logged and gives false.
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(dbFullPath, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            Utility.handleException(e);
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring bytestream.
     */
    private void copyDB(String dbFullPath) throws IOException {
        // Open your local db as the input stream
        InputStream myInput = mContext.getAssets().open(DB_NAME);
        OutputStream myOutput = null;
        try {
            // Open the empty db as the output stream
            myOutput = new FileOutputStream(dbFullPath);
            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop. Data is copied in chunks of up
            // to 1024 bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } finally {
            // Close the streams, also when the copy fails
            if (myOutput != null) {
                myOutput.close();
            }
            myInput.close();
        }
    }

    private String decrypt(String inputText, int num) {
        // Every character is shifted down by key. For non-negative num the key is 49..58; for
        // example, num 23 gives key 52, so 'x' (120) becomes 'D' (68). Negative num gives a key of
        // 40..49, because Java's % keeps the sign. A character that would come out as '@' (64)
        // comes out as a space (32) instead, so the result never contains '@'.
        int key = num % 10 + 49;
        // convert your input string to an array of characters
        char inputArrChar[] = inputText.toCharArray();

        // create instance of the StringBuilder class
        // use it to create the output string
        StringBuilder outPutStrBuilder = new StringBuilder();

        // for each symbol in inputSting do
        for (char c : inputArrChar) {

            // a symbol that would decode to '@' is shifted down by 32 first
            if (c - key == 64)
                c = (char) (c - 32);

            // cast the result back into char
            // store it to the outPutStrBuilder
            // convert the result to a character using its numeric value
            outPutStrBuilder.append(Character.toString((char) (c - key)));
        }
        // return the final output of the method
        return outPutStrBuilder.toString();
    }

    /**
     * A cached path always wins. Otherwise the fixed path is kept only if it opens read-write and
     * is at least 2 MiB. If not, the stored database version is set to -1 and the context's
     * database path is used. Either result is cached, so these checks run once.
     */
    private String getDBFullPath(Context context) {
        String dbFullPath = AppCache.getDBFullPath(context);
        if (dbFullPath == null) {
            dbFullPath = DB_PATH + DB_NAME;
            boolean dbExists = checkDB(dbFullPath);
            boolean isDbValid = isDBSizeCorrect(dbFullPath);
            if (dbExists && isDbValid) {

            } else {
                AppCache.setDatabaseCurrentVersion(mContext, -1);
                dbFullPath = context.getDatabasePath(DB_NAME).getAbsolutePath();
            }
            AppCache.setDBFullPath(dbFullPath, context);
            return dbFullPath;
        }
        return dbFullPath;
    }

    @Override
    public synchronized void close() {
        if (db != null)
            db.close();
        super.close();
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     */
    public void createDB() {
        boolean dbExists = checkDB(dbFullPath);
        if (dbExists) {
            // do nothing - database already exist
        } else {
            // getReadableDatabase makes the helper create its file and its databases directory.
            // close releases the file before copyDB overwrites it with the asset.
            this.getReadableDatabase();
            this.close();
            try {
                copyDB(dbFullPath);
            } catch (Exception e) {
                Utility.handleException(e);
            }
        }
    }

    public boolean deleteDatabase() {
        boolean deleted = false;
        try {
            deleted = mContext.deleteDatabase(dbFullPath);
        } catch (Exception e) {
            Utility.handleException(e);
        }
        return deleted;
    }

    boolean isDBSizeCorrect(String dbFullPath) {
        boolean isCorrect = false;
        try {
            File dbFile = new File(dbFullPath);
            // Size in MiB; for example, 2,097,152 bytes gives 2.0 and passes. A missing file has
            // length 0 and fails.
            double fileSize = dbFile.length() * 1.0 / (1024 * 1024);
            if (fileSize < 2) {
                isCorrect = false;
            } else {
                isCorrect = true;
            }
        } catch (Exception ex) {
            Utility.handleException(ex);
        }

        return isCorrect;
    }

    public ArrayList<PronounListItem> getCategoryByMenu(String menu) {
        return getCategoryByMenu(menu, true);
    }

    /**
     * Opens and closes the database itself. When getAllInformation is true, each row also runs a
     * Realm lookup plus a count query on a new DBHandler.
     */
    public ArrayList<PronounListItem> getCategoryByMenu(String menu, boolean getAllInformation) {
        ArrayList<PronounListItem> lstCategory = new ArrayList<PronounListItem>();
        // Select All Query
        String selectQuery = "SELECT _id, title_english, en, thumbnail, video, short_video FROM category WHERE pCat = ?";
        PronounListItem category = null;
        openDB();
        try {
            Cursor cursorCtg = db.rawQuery(selectQuery, new String[]{menu});
            RealmHelper realmHelper = new RealmHelper();
            // looping through all rows and adding to list
            if (cursorCtg.moveToFirst()) {
                do {
                    category = new PronounListItem();
                    category.setId(cursorCtg.getInt(0));
                    // Both text columns are decoded with the row's own id as num.
                    String title = decrypt(cursorCtg.getString(1), category.getId());
                    category.setTitle(title);
                    String desc = decrypt(cursorCtg.getString(2), category.getId());
                    category.setPronounDescription(desc);
                    category.setThumbnail(cursorCtg.getString(3));
                    category.setVideo(cursorCtg.getString(4));
                    category.setShortVideo(cursorCtg.getString(5));

                    if (getAllInformation) {
                        float star = realmHelper.getPronounStarByCategory(category.getId(), mContext);
                        category.setStar(star);
                    }

                    // Adding category to list
                    lstCategory.add(category);
                } while (cursorCtg.moveToNext());
            }
            cursorCtg.close();
        } catch (Exception ex) {
            Utility.handleException(ex);
        } finally {
            db.close();
        }

        // return category list
        return lstCategory;
    }

    /**
     * Returns 0 when there are no rows or the query fails.
     */
    public int getTotalVocabularyByCategory(int pronounceId) {
        int totalVocabulary = 0;
        // Count Query
        String selectQuery = "SELECT COUNT(_id) FROM vocabulary WHERE category_id = " + pronounceId;
        openDB();
        try {
            Cursor cursorCtg = db.rawQuery(selectQuery, null);
            // read the count from the result row
            if (cursorCtg.moveToFirst()) {
                do {
                    totalVocabulary = cursorCtg.getInt(0);
                } while (cursorCtg.moveToNext());
            }
            cursorCtg.close();
        } catch (Exception ex) {
            Utility.handleException(ex);
        } finally {
            db.close();
        }

        // return vocabulary count
        return totalVocabulary;
    }

    /**
     * Open the database that you will use to query from.
     */
    public void openDB() {
        // Every query closes db in its finally block, so each query reopens it here.
        if (db == null || !db.isOpen())
            db = SQLiteDatabase.openDatabase(dbFullPath, null,
                    SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Favourite and star come from the Realm copy with the same id. Words with no Realm record
     * keep the Vocabulary defaults.
     */
    public ArrayList<Vocabulary> getVocabularyByCategory(int categoryId) {
        ArrayList<Vocabulary> lstVocabulary = new ArrayList<Vocabulary>();
        // Select All Query
        String selectQuery = "SELECT _id, category_id, english, pinyin, vi, mp3 FROM vocabulary WHERE category_id = " + categoryId;
        Vocabulary vocabulary = null;
        openDB();
        try {
            Cursor cursorCtg = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursorCtg.moveToFirst()) {
                do {
                    vocabulary = new Vocabulary();
                    vocabulary.setId(cursorCtg.getInt(0));
                    vocabulary.setCategory(cursorCtg.getInt(1));
                    String eng = decrypt(cursorCtg.getString(2), vocabulary.getId());
                    vocabulary.setEnglish(eng);
                    String pinyin = decrypt(cursorCtg.getString(3), vocabulary.getId());
                    vocabulary.setPinyin(pinyin);
                    vocabulary.setLocalWord(cursorCtg.getString(4));
                    vocabulary.setSound(cursorCtg.getBlob(5));

                    // determine vocabulary's favourite or bookmark
                    try {
                        RealmHelper realmHelper = new RealmHelper();
                        RealmResults<Vocabulary> results = realmHelper.getVocabularyByID(vocabulary.getId());

                        if (results != null && results.size() > 0) {
                            vocabulary.setFavorite(results.get(0).isFavorite());
                            vocabulary.setStar(results.get(0).getStar());
                        }
                    } catch (Exception ex) {
                        Utility.handleException(ex);
                    }

                    // Adding vocabulary to list
                    lstVocabulary.add(vocabulary);
                } while (cursorCtg.moveToNext());
            }
            cursorCtg.close();
        } catch (Exception ex) {
            Utility.handleException(ex);
        } finally {
            db.close();
        }

        // return vocabulary list
        return lstVocabulary;
    }
}
