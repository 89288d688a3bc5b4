/*
 * Keeps login data in the "Registration" SharedPreferences file. setSharedData writes the id,
 * username, password and an availability flag, and checkDataAvailable reads that flag.
 * setUserVoshared copies the stored values into a UserVO held by this object, and
 * cleareSharedPreference wipes the file. The preferences and editor are opened once in the
 * constructor and shared by every method. After destroy they are null, so every method except
 * setUserVoshared throws.
 */
package com.rentalio.kitaboo.bookplayer.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.UserVO;

public class sharerReadWrite implements IDestroyable
{
    SharedPreferences.Editor editor;
    SharedPreferences        registrationData = null;
    public static final String PREFS_NAME = "Registration";
    private Context          contex;
    private UserVO _uservo;
    public sharerReadWrite(Context context)
    {
        contex = context;
        // Mode 0 is Context.MODE_PRIVATE.
        registrationData = contex.getSharedPreferences(PREFS_NAME, 0);
        editor = registrationData.edit();
    }
    
    /**
     * This function is used to store the User ID, user name and password.
     * @param userid
     * @param username
     * @param password
     */
    public void setSharedData(String userid, String username, String password)
    {
        
        editor.putString("id", userid);
        editor.putString("username", username);
        editor.putString("password", password);
        // This flag is what checkDataAvailable reads. It is set only here and is removed by
        // cleareSharedPreference.
        editor.putBoolean("IsAvailable", true);
        
        // commit writes synchronously and returns whether it succeeded; the result is ignored
        // here.
        editor.commit();
        
    }

    /**
     * This function is used to load the stored registration data into the user VO.
     */
    public void setUserVoshared()
    {
        if(_uservo == null)
        {
            _uservo = new UserVO();

        }

        // If the preferences were released by destroy, a fresh UserVO is left with no fields set.
        if(registrationData != null)
        {
            _uservo.set_userID(registrationData.getString("id",""));

            // No method of this class writes the firstName or lastName keys, so these read as
            // empty unless something else stored them.
            _uservo.set_firstname(registrationData.getString("firstName", ""));

            _uservo.set_lastname(registrationData.getString("lastName", ""));

            _uservo.set_username(registrationData.getString("username",""));

            _uservo.set_password(registrationData.getString("password",""));

        }

    }
    
    /**
     * This function is used to check Whether userdata is available or not.
     * @param context
     * @return
     */
    public boolean checkDataAvailable(Context context)
    {
        // The context parameter is not used; the preferences opened in the constructor are read.
        // The result is false when the flag was never written or after a clear.
        if (registrationData.getBoolean("IsAvailable", false))
        {
            return true;
        }
        
        return false;
        
    }
    
    /**
     * This function is used clear SharedPreference data i.e. removes data from Registration file.
     */
    public void cleareSharedPreference()
    {
        
        // clear removes every key in the file, including the availability flag.
        editor.clear();
        editor.commit();
    }
    
    @Override
    public void destroy()
    {
        _uservo = null;
        editor = null;
        registrationData = null;
    }

    
    
}
