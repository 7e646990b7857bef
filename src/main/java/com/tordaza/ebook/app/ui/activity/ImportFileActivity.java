/*
 * Lists the .txt files at the top of external storage, and a tap puts the chosen file on the shelf
 * through add, with a toast saying whether it was added or already there. WifiBookActivity also
 * calls add for uploaded files.
 */
package com.tordaza.ebook.app.ui.activity;

import android.os.*;
import android.widget.*;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.bean.CollectBook;
import com.tordaza.ebook.app.mvp.model.ShelfManager;
import com.tordaza.ebook.app.ui.BaseActivity;
import com.tordaza.ebook.app.utils.*;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/** Lists the .txt files in the storage folder; a tap puts one on the shelf. */
public class ImportFileActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_list);
        initTopBarOnlyTitle(R.id.list_toolbar, R.string.local_import_txt);
        var dir = Environment.getExternalStorageDirectory();
        var names = dir.list((d, n) -> n.toLowerCase().endsWith(".txt"));
        ListView l = findViewById(R.id.list_listview);
        l.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                names == null ? new String[0] : names));
        l.setOnItemClickListener((p, v, i, id) -> ToastUtils.show(this,
                add(new File(dir, (String) p.getItemAtPosition(i))) ? R.string.import_done : R.string.import_exists));
    }

    /**
     * Returns false without saving when a shelf book already exists under the file's absolute
     * path. Otherwise it saves an entry whose id is that path, posts REFRESH_SHELF_BOOK and
     * returns true. Example: ".../Novel.TXT" is saved with the name "Novel".
     */
    static boolean add(File f) {
        var m = new ShelfManager();
        var p = f.getAbsolutePath();
        if (m.findBook(p) != null) return false;
        var c = new CollectBook();
        c.setCollectId(p);
        c.setName(f.getName().replaceFirst("(?i)\\.txt$", ""));
        // File type 1 makes BookNovelDirActivity and BookReadActivity treat the id as a file path
        // to read.
        c.setFileType(1);
        m.saveBook(c);
        var e = new EventMessage<>();
        e.setKey(Constants.REFRESH_SHELF_BOOK);
        EventBus.getDefault().post(e);
        return true;
    }
}
