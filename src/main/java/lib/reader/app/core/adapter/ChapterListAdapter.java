/*
 * Each list position maps to a chapter index through getItem, flipped when reverse is set, and
 * isSection, getItemViewType and getView all read rows through that mapping. The adapter registers
 * itself with the SectionPinListView in its constructor. The chapter list and selected id are
 * shared state: setChapters and setSelectedChapter refresh the list, while setCurrentChapterId
 * does not.
 */
package lib.reader.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.bean.ChapterBean;
import com.nornenix.ebook.app.widget.pinnedheaderlistview.SectionPinListView;

import java.util.List;

/**
 * The catalog's rows: group (volume) rows, which the list keeps pinned, and chapter rows, the
 * selected chapter highlighted. In reverse order the last row comes first.
 */
public class ChapterListAdapter extends BaseAdapter implements SectionPinListView.SectionAdapter {
    private final Context context;
    private List<ChapterBean> chapters;
    private String selectedId;
    private boolean reverse;

    public ChapterListAdapter(Context context, SectionPinListView listView) {
        this.context = context;
        listView.setSectionAdapter(this);
    }

    public void setChapters(List<ChapterBean> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    public List<ChapterBean> getChapters() {
        return chapters;
    }

    /**
     * Changes the highlight without notifyDataSetChanged, so rows already drawn keep their colour
     * until the next refresh.
     */
    public void setCurrentChapterId(String oid) {
        this.selectedId = oid;
    }

    public void setSelectedChapter(String id, boolean reverse) {
        this.selectedId = id;
        this.reverse = reverse;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public ChapterBean getItem(int position) {
        // Example: with 10 chapters and reverse set, position 0 reads index 9 and position 9 reads
        // index 0. With chapters null, getCount is 0, so the list asks for no items.
        return chapters.get(reverse ? chapters.size() - 1 - position : position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list position, so the same chapter gets another id when reverse flips the
        // order.
        return position;
    }

    @Override
    public boolean isSection(int position) {
        return getItem(position).isGroup();
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep group rows and chapter rows in separate recycling pools. getView
        // relies on this, since it picks the layout only when convertView is null.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterBean chapter = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(chapter.isGroup()
                    ? R.layout.item_chapter_group : R.layout.item_chapter, parent, false);
        }
        // Both layouts are cast to TextView, so each must have a TextView as its root.
        TextView name = (TextView) convertView;
        name.setText(chapter.getName());
        // Group rows keep their layout's colour. Chapter rows are recoloured on every bind,
        // because a recycled view may still carry the selected colour.
        if (!chapter.isGroup()) {
            // getOid must be non-null for chapter rows; a null selectedId leaves every row
            // unselected.
            boolean selected = chapter.getOid().equals(selectedId);
            name.setTextColor(ContextCompat.getColor(context, selected ? R.color.chapter_selected : R.color.cb_sub_main_color2));
        }
        return convertView;
    }
}
