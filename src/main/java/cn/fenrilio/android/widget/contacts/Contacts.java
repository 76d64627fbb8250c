/*
 * Abstract contact-list widget. It inflates a layout holding an expandable list, a letter side bar
 * and a text view. Subclasses configure each view, supply the letters, give the string each item
 * is grouped by, and build the group and child rows. showItem stores a list, and handleInfo groups
 * it on a background thread; a handler then installs the new groups, group keys and a fresh
 * adapter. Touching a side-bar letter shows it in the text view and jumps to that letter's group,
 * and child clicks are resolved through groupKeys and groups to the listener.
 */
package cn.fenrilio.android.widget.contacts;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.StringHelper;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract public class Contacts<T> extends RelativeLayout implements
	ContactsSideBar.OnLetterTouchListener, ExpandableListView.OnChildClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Built by the background thread in handleInfo into new collections, which its handler puts
     * here on the UI thread, where the adapter reads them.
     */
    private Map<String, List<T>> groups = new HashMap<String, List<T>>();
    /**
     * Group keys in display order; a key's index is its group position, which onLetterTouch and
     * the adapter both rely on.
     */
    private List<String> groupKeys = new ArrayList<String>();
    private ExpandableListView listView;
    private ContactsSideBar sideBar;
    private TextView text;
    private ContactsAdapter adapter;
    /**
     * Letters from configureTexts; their order sets the group order, and only a "#" entry collects
     * items that match no letter.
     */
    private String[] texts;
    private OnItemClickListener<T> onItemClickListener;
    /**
     * Last list given to showItem; the handler compares against it by reference to drop results
     * for older lists.
     */
    private List<T> listInfo;

    public Contacts(Context context) {
	super(context);
	init();
    }

    public Contacts(Context context, AttributeSet attrs) {
	super(context, attrs);
	init();
    }

    /**
     * initView must run first, because the listener and info steps use the views it looks up.
     */
    private void init() {
	initView();
	initLintener();
	initInfo();
    }

    private void initView() {
	LayoutInflater.from(getContext()).inflate(R.layout.contacts, this);
	listView = configureListView((ExpandableListView) findViewById(R.id.contacts_list_view));
	sideBar = configureSideBar((ContactsSideBar) findViewById(R.id.contacts_side_bar));
	text = configureTextView((TextView) findViewById(R.id.contacts_text));
    }

    private void initLintener() {
	sideBar.setOnLetterTouchListener(this);
	listView.setOnChildClickListener(this);
	listView.setOnItemLongClickListener(this);
    }

    private void initInfo() {
	texts = configureTexts();
	sideBar.setTexts(texts);
    }

    public void showItem(List<T> list) {
	this.listInfo = list;
	handleInfo(list);
    }

    public List<T> getListInfo() {
        return listInfo;
    }

    private void handleInfo(final List<T> list) {
	final Map<String, List<T>> groups = new HashMap<String, List<T>>();
	final List<String> groupKeys = new ArrayList<String>();
	// Bound to the thread that calls handleInfo, so the adapter is rebuilt on that thread once
	// grouping finishes; of overlapping calls, only the one for the latest list is shown.
	final Handler handler = new Handler() {
	    public void handleMessage(Message msg) {
		if (list != listInfo) {
		    return;
		}
		Contacts.this.groups = groups;
		Contacts.this.groupKeys = groupKeys;
		adapter = new ContactsAdapter();
		listView.setAdapter(adapter);
		listView.setClickable(true);
	    }
	};
	// Clicks stay off while grouping runs and come back only when the handler applies a result.
	listView.setClickable(false);
	// Groups items by the pinyin initial of their attribute; items matching no letter go under "#".
	new Thread(new Runnable() {

	    @Override
	    public void run() {
		List<T> childdata;
		String key;
		// With texts {"A","B","#"}, an item whose head char is "B" joins "B" on the second pass,
		// and one headed "1" joins "#" on the third. Groups therefore appear in texts order, not
		// in the order items arrive.
		for (int i = 0; i < texts.length; i++) {
		    for (T t : list) {
			key = texts[i];
			try {
			    // An empty head string makes substring throw for every key, so the catch below
			    // drops that item from all groups.
			    if (key.equals(StringHelper.getPinYinHeadChar(
				    checkAttribute(t)).substring(0, 1))) {
				if (!groups.containsKey(texts[i])) {
				    groupKeys.add(key);
				    childdata = new ArrayList<T>();
				    groups.put(key, childdata);
				}
				groups.get(key).add(t);
			    } else if (key.equals("#")) {
				boolean other = true;
				for (int j = 0; j < texts.length; j++) {
				    if (StringHelper
					    .getPinYinHeadChar(checkAttribute(t))
					    .substring(0, 1).equals(texts[j])) {
					other = false;
				    }
				}
				if (other) {
				    if (!groups.containsKey("#")) {
					groupKeys.add("#");
					childdata = new ArrayList<T>();
					groups.put("#", childdata);
				    }
				    groups.get("#").add(t);
				}
			    }
			} catch (Exception e) {
			    e.printStackTrace();
			}

		    }
		}
		// Sent once every letter has been scanned; handleMessage ignores the message contents.
		handler.sendEmptyMessage(0);
	    }
	}).start();

    }
    
    /**
     * Re-groups the same list object stored by showItem, so changes made to it in place appear.
     */
    public void notifyDataSetChanged() {
	handleInfo(listInfo);
    }

    public abstract String[] configureTexts();

    public abstract ExpandableListView configureListView(
	    ExpandableListView listView);

    public abstract ContactsSideBar configureSideBar(ContactsSideBar sideBar);

    public abstract TextView configureTextView(TextView text);

    /**
     * Returns the string whose pinyin head char picks the item's group.
     */
    public abstract String checkAttribute(T t);

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
	this.onItemClickListener = onItemClickListener;
    }

    /**
     * onItemClick is called from onChildClick; configureChildView is handed the listener so rows
     * can use the other callbacks.
     */
    public interface OnItemClickListener<T> {
	public void onItemClick(T t);
	public void onItemLongClick(T t);
	public void onHeadClick(T t);
    }
    

    @Override
    public void onLetterTouch(String letter, int position) {
	text.setVisibility(View.VISIBLE);
	text.setText(letter);
	// A letter with no group only updates the text view.
	if (groupKeys.contains(letter)) {
	    listView.setSelectedGroup(groupKeys.indexOf(letter));
	}
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
	    int groupPosition, int childPosition, long id) {
	if (onItemClickListener != null) {
	    // groupPosition indexes groupKeys and childPosition indexes that key's list, the same
	    // lookup getChildView uses.
	    onItemClickListener.onItemClick(groups.get(groupKeys.get(groupPosition)).get(childPosition));
	}
	return false;
    }
    

    @Override
    public void onActionUp() {
	text.setVisibility(View.GONE);
    }

    /**
     * Reads the groups and groupKeys fields at call time, which is why handleMessage replaces them
     * before setting this adapter.
     */
    class ContactsAdapter extends BaseExpandableListAdapter {

	@Override
	public int getGroupCount() {
	    return groupKeys.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
	    return groups.get(groupKeys.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
	    return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
	    return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
	    return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
	    return 0;
	}

	@Override
	public boolean hasStableIds() {
	    return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
		View convertView, ViewGroup parent) {
	    // Expands any group that is drawn collapsed, so every group stays open.
	    if (!isExpanded)
		listView.expandGroup(groupPosition);
	    return configureGroupView(groupPosition, isExpanded, convertView,
		    parent, groupKeys.get(groupPosition));
	}

	@Override
	public View getChildView(final int groupPosition,
		final int childPosition, boolean isLastChild, View convertView,
		ViewGroup parent) {
	    return configureChildView(groupPosition, childPosition, isLastChild,
		    convertView, parent, onItemClickListener, groups.get(groupKeys.get(groupPosition)).get(childPosition));
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
	    return true;
	}

    }

    public abstract View configureGroupView(int groupPosition,
	    boolean isExpanded, View convertView, ViewGroup parent, String name);

    public abstract View configureChildView(int groupPosition,
	    int childPosition, boolean isLastChild, View convertView,
	    ViewGroup parent, OnItemClickListener<T> onItemClickListener, T t);


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
	    long id) {
		return false;
    }

}
