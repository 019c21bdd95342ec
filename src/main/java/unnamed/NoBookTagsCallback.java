/*
 * Gets the outcome of a JPush tag or alias call and acts on none of it.
 */
package unnamed;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public final class NoBookTagsCallback implements TagAliasCallback{

	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		
	}

}
