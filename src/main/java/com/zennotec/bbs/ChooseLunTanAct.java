/*
 * Lets the user pick a board from a zone-grouped list and returns it to the caller. onCreate
 * fetches the board list and shows a progress dialog. parserMsg builds two parallel lists: parents
 * holds each zone, and groupedChild holds that zone's clubs at the same index. A search header
 * filters clubs by title and swaps the adapter onto the filtered lists, restoring the full lists
 * when the text is empty. Tapping a club finishes with RESULT_OK and the club's ContentValues
 * under "data".
 */
package com.zennotec.bbs;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.JSONParser;
import com.zennotec.bbs.util.S;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseLunTanAct extends ActivityWithBackActionBar implements ExpandableListView.OnChildClickListener{

	ExpandableListView elv;
	ProgressDialog pd;
	
	/**
	 * Index i here holds the clubs of parents.get(i). Search and the adapter rely on both lists
	 * keeping the same length and order.
	 */
	ArrayList<List<ContentValues>> groupedChild = new ArrayList<List<ContentValues>>();
	List<ContentValues> parents = new ArrayList<ContentValues>();
	
	EXAdapter expAdapter;
	
	/**
	 * Reused filtered copies of groupedChild and parents, cleared on each non-empty search and
	 * kept parallel the same way.
	 */
	ArrayList<List<ContentValues>> searchLvData_c = new ArrayList<List<ContentValues>>();
	List<ContentValues> searchLvData_p = new ArrayList<ContentValues>();
	
	EditText et_search;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_lun_tan_act_layout);
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));
		
		elv = (ExpandableListView) findViewById(R.id.elv);
		// The header is added before setAdapter, since ListView on older platform versions rejects
		// header views added after an adapter is set.
		addHeader();
		
		expAdapter = new EXAdapter(groupedChild, parents);
		elv.setAdapter(expAdapter);
		elv.setOnChildClickListener(this);
		
		ServerRequest.sendGetRequest(this, 0,new WeakReference<>(handler),
				"http://bbs.example/imobile/newboardlist.php", null);
		pd.show();
	}
	

	protected void addHeader(){
		View header = getLayoutInflater().inflate(R.layout.search_header, null);
		et_search = (EditText) header.findViewById(R.id.et_search);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				String key = s.toString();
				// This runs on every edit, so filtering is live. Clearing the text through
				// iv_clear also lands here with an empty key, which restores the full list.
				search(key);
			}
		});
		
		ImageView iv_search = (ImageView) header.findViewById(R.id.iv_search);
		ImageView iv_clear = (ImageView) header.findViewById(R.id.iv_clear);
		
		iv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_search.setText("");
			}
		});
		
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = et_search.getText().toString();
				search(key);
			}
		});
		// Passing false makes the header not selectable, so taps on it are not treated as list
		// clicks.
		elv.addHeaderView(header,null, false);
	}
	
	
	private void search(String key){
		S.i(key);
		// Example: with key "car", a zone whose clubs are titled "car club" and "photo" keeps only
		// "car club", and a zone with no match is dropped along with its parent entry. The match
		// is a case-sensitive contains.
		if(key.length()>0){
			searchLvData_p.clear();
			searchLvData_c.clear();
			for(int i=0;i<parents.size();i++){
				List<ContentValues> temC = new ArrayList<ContentValues>();
				List<ContentValues> values = groupedChild.get(i);
				for(int j=0;j<values.size();j++){
					ContentValues value = values.get(j);
					if(value.getAsString("title").contains(key)){
						temC.add(value);
					}
				}
				if(temC.size()>0){
					searchLvData_c.add(temC);
					searchLvData_p.add(parents.get(i));
				}
			}
			
			S.i(""+searchLvData_p.size());
			expAdapter.setData(searchLvData_c, searchLvData_p);
			expAdapter.notifyDataSetChanged();
			if(searchLvData_p.size()>0){
				// Only the first matching group is expanded; the others stay collapsed.
				elv.expandGroup(0);
			}
			
			et_search.requestFocus();
		}else{
			// Points the adapter back at the full lists; the search lists keep their last contents
			// but are no longer shown.
			expAdapter.setData(groupedChild, parents);
			expAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void parserMsg(Message msg) {
		String obj = (String) msg.obj;
		try {
			// Expects a JSON array of objects, each with a "zone" string and a "club" array. Each
			// object adds one parent and one child list together, which keeps the two lists
			// aligned.
			JSONArray jarray = new JSONArray(obj);
			for(int i=0;i<jarray.length();i++){
				JSONObject json = jarray.getJSONObject(i);
				ContentValues value = new ContentValues();
				value.put("zone", json.getString("zone"));
				
				parents.add(value);
				
				JSONArray clubs = json.getJSONArray("club");
				
				List<ContentValues> res = JSONParser.convertJSONArrayToList(clubs);
				
				groupedChild.add(res);
			}
			
			expAdapter.setData(groupedChild, parents);
			expAdapter.notifyDataSetChanged();
			// The dialog is dismissed on both success and parse failure, so a bad reply does not
			// leave it showing.
			pd.dismiss();
			
		} catch (Exception e) {
			e.printStackTrace();
			pd.dismiss();
		}
	}

	@Override
	protected String getActTitle() {
		return "选择论坛";
	}

	
	/**
	 * Reads whichever pair of lists was last passed to its constructor or setData, so it shows the
	 * full or the filtered data without copying.
	 */
	class EXAdapter extends BaseExpandableListAdapter{
		
		public EXAdapter(List<List<ContentValues>> child,List<ContentValues> parents){
			this.child = child;
			this.parentes = parents;
		}

		private List<List<ContentValues>> child;
		private List<ContentValues> parentes;

		public void setData(List<List<ContentValues>> child,List<ContentValues> parents){
			this.child = child;
			this.parentes = parents;
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return child.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// A child's id is the club's "id" field, while groups use their position as id.
			return child.get(groupPosition).get(childPosition).getAsLong("id");
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(ChooseLunTanAct.this).inflate(R.layout.bbs_di_tu_item, null);
			}
			
			ContentValues value = child.get(groupPosition).get(childPosition);
			
			ImageView iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
			iv_right.setVisibility(View.GONE);
			
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
			ImageLoader.getInstance().displayImage(value.getAsString("board_icon"), iv);
			
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			
			tv_title.setText(value.getAsString("title"));
			tv_content.setText(value.getAsString("board_describe"));
			
			convertView.setTag(value);
			
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return child.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return parentes.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return parentes.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
        public View getGroupView(int groupPosition, boolean isExpanded,
        		View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(ChooseLunTanAct.this).inflate(R.layout.community_group_item, null);
			}
			
			ImageView iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			if(isExpanded){
            	// The arrow is turned 90 degrees while its group is expanded and back to 0 when
            	// collapsed.
            	iv_arrow.setRotation(90);
            }else{
            	iv_arrow.setRotation(0);
            }
			
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_title.setText(parentes.get(groupPosition).getAsString("zone"));
			
			convertView.setTag("groupview"+groupPosition);
			
			return convertView;
        }

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}	
	
	
	@Override
	public boolean onChildClick(ExpandableListView parent,
			View v, int groupPosition,
			int childPosition, long id) {

		// Uses the tag set in getChildView rather than the positions, so it gets the right club
		// whether the full or the filtered lists are shown.
		ContentValues value = (ContentValues) v.getTag();
		
		 Intent intent = new Intent();
		 intent.putExtra("data", value);
		 setResult(RESULT_OK, intent);
		 finish();
		 
		return true;
	}
	
	@Override
	protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
