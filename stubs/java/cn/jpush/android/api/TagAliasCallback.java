/*
 * Stand-in for the JPush Android SDK's cn.jpush.android.api.TagAliasCallback (the vendor SDK is not
 * served). Written from the app's callers: the result of a setAlias/setTags call.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
