/*
 * Receives local shelf broadcasts and maps the integer "type" extra, through EnumLocalTType, to a
 * shelf reload, a single-book refresh or a full reload on the fragment. Several cases then update
 * push tags through MJPushUtil: registering tags for the current shelf, registering the no-book
 * tags, or clearing all tags on logout. The integer codes passed to reloadShelfFromDB and
 * refreshBookOf are the same values ShelfUiUpdateTask branches on.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.application.MJPushUtil;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.service.BookService;

public class LocalEventReceiver extends BroadcastReceiver {
    final ShelfFragmentGrid shelfFragment;

    public LocalEventReceiver(ShelfFragmentGrid shelfFragment) {
        this.shelfFragment = shelfFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields 0, which is still passed to getEnum.
        int type = intent.getIntExtra("type",0);

        EnumLocalTType eLocalTType = EnumLocalTType.getEnum(type);
        switch (eLocalTType) {
            case RELOAD_SHELF_FROM_DB:
                shelfFragment.reloadShelfFromDB(true, 1);

                MJPushUtil.registerBookTags(shelfFragment.getActivity(), BookService.listBookShelf());
                break;
            //清空书架
            case SHELF_SHOW_EMPTY:
                //所有的都要删除
                shelfFragment.reloadShelfFromDB(true, 3);

                MJPushUtil.registerNoBookTags(shelfFragment.getActivity());
                break;
            //添加一本书
            case SHELF_SHOW_ADD:
                // The book id comes from a separate "bookId" extra and is 0 when absent.
                int bookId = intent.getIntExtra("bookId", 0);
                ShelfFragmentGrid.refreshBookOf(shelfFragment, 2, bookId);
                break;
            case SHELF_SHOW_ADD_END:
                //最新的数据从数据库获取
                shelfFragment.reloadShelfFromDB(false, 5);

                MJPushUtil.registerBookTags(shelfFragment.getActivity(), BookService.listBookShelf());
                break;
            case SHELF_SHOW_NO_UPDATE:
                ShelfFragmentGrid.reloadAllOf(shelfFragment);
                break;
            case RELOAD_SHELF_NO_NEED:
                shelfFragment.reloadShelfFromDB(false, 4);
                break;
            // Logout reloads with the same arguments as the empty-shelf case but clears all push
            // tags instead of registering the no-book tags.
            case LOGOUT:
                shelfFragment.reloadShelfFromDB(true, 3);
                MJPushUtil.cleanAllTags(shelfFragment.getActivity());
                break;
        }
    }
}
