/*
 * Makes sure a prebuilt SQLite file from the app's assets exists in the app's databases folder,
 * and opens it. createDataBase() copies the asset only when no file is at the fixed path, and
 * openDataBase() opens that same path; databaseName serves as both the asset name and the file
 * name. onCreate and onUpgrade are empty at version 1, so all tables come from the copied file.
 */
package ir.nortezo.fale_ghahve.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static String logTag = "DataBaseHelper";
    /**
     * Set by each constructor call from the package name; the existence check, the copy and
     * openDataBase() all build on it.
     */
    private static String databasePath = "";
    public static String databaseName = "Mitra" + ".ttf";
    private final Context context;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, databaseName, null, 1);
        databasePath = "/data/data/" + context.getPackageName() + "/databases/";
        this.context = context;
    }

    private boolean checkDatabase() {
        File file = new File(databasePath + databaseName);
        // Only existence is checked, so any file already at the path, even an empty one, prevents
        // the copy.
        return file.exists();
    }

    // Copies the database bundled in the assets into the app's databases folder.
    private void copyDatabase() throws IOException {
        InputStream myInput = context.getAssets().open(databaseName);
        String outFileName = databasePath + databaseName;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public void createDataBase() throws IOException {
        if (!checkDatabase()) {
            // Opening and closing through the helper first makes the databases folder exist, so
            // copyDatabase() has somewhere to write; the copy then replaces the file this open
            // created.
            this.getReadableDatabase();
            this.close();
            try {
                this.copyDatabase();
                Log.e(logTag, "createDatabase database created");
            } catch (IOException mIOException) {
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    public boolean openDataBase() {
        // CREATE_IF_NECESSARY turns a missing file into a new empty database instead of an error.
        database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return database != null;
    }

    @Override
    public synchronized void close() {
        // Closes the handle from openDataBase() as well as the one the helper keeps itself.
        if (database != null) database.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
