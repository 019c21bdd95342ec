/*
 * Takes a JPush tag or alias result and leaves its response code, alias and tags unread.
 */
package unnamed;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public final class CleanTagsCallback implements TagAliasCallback{

	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		
	}

}
