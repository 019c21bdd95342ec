/*
 * Receives the result of a JPush tag or alias call; every argument goes unread.
 */
package unnamed;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public final class BookTagsCallback implements TagAliasCallback{
	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
	}
}
