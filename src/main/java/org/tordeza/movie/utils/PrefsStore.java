/*
 * Wraps the "status_app" SharedPreferences file with a single shared editor. Every write commits
 * synchronously, so the value is on disk when the method returns. Missing keys read as false, 0 or
 * an empty string.
 */
package org.tordeza.movie.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    Context context;
    SharedPreferences prefs;

    int mode = Context.MODE_PRIVATE;
    SharedPreferences.Editor editor ;



    public PrefsStore(Context context){

        this.context = context;
        prefs = context.getSharedPreferences("status_app", mode);
        this.editor = prefs.edit();


    }

    public boolean getBoolean(String key){
        return prefs.getBoolean(key, false);
    }

    public int getInt(String key){
        return prefs.getInt(key, 0);
    }

    public String getString(String key){

        if (prefs.contains(key)) {
            // The contains check makes a missing key read as "", while a stored value comes back
            // as stored.
            return prefs.getString(key, null);
        }else {
            return "";
        }
    }

    public void remove(String key){
        if (prefs.contains(key)) {
            editor.remove(key);
            editor.commit();
        }
    }



    public void putBoolean(String key,Boolean value){

        editor.putBoolean(key, value);
        editor.commit();

    }

    public void putInt(String key,int value){

        editor.putInt(key, value);
        editor.commit();

    }

    public void putString(String key, String value){

        editor.putString(key, value);
        editor.commit();

    }

}
