package jb.Aska;

import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Keeps the engine's bytes as Base64 strings, one entry a name, in the preferences file it is handed.
 */
class SharedPreferencesBridge {
	public Boolean Set(SharedPreferences preferences, String name, byte[] data)
	{
		return preferences.edit().putString(name, Base64.encodeToString(data, Base64.NO_WRAP)).commit();
	}

	/**
	 * null when the name holds nothing.
	 */
	public byte[] Get(SharedPreferences preferences, String name)
	{
		String text = preferences.getString(name, null);
		return (text == null) ? null : Base64.decode(text, Base64.NO_WRAP);
	}

	public void Remove(SharedPreferences preferences, String name)
	{
		preferences.edit().remove(name).commit();
	}

	public void Clear(SharedPreferences preferences)
	{
		preferences.edit().clear().commit();
	}
}
