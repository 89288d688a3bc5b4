/*
 * Feeds search result rows to a list view and turns a tap on a row into page navigation. Each row
 * reads its text and page label by position from the SearchLayout's two parallel lists, and bolds
 * the first case-insensitive match of the text currently typed in that layout's edit field. A tap
 * hides the keyboard and stores the query in the book model. It then hides the search panel and
 * fires FrontController events to hide the navigation bars, go to the tapped page and return to
 * default mode. destroy drops both references, so no other method can run after it.
 */
package com.rentalio.kitaboo.bookplayer.search;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.player.R;

@SuppressWarnings("rawtypes")
public class SearchViewElementsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, IDestroyable
{
    
    /**
     * Both references are set once by the constructor and cleared only by destroy.
     */
    private Context         _context      = null;
    private SearchLayout    _searchLayout = null;
    
    public SearchViewElementsAdapter(Context context, SearchLayout searchLayout)
    {
        _context = context;
        _searchLayout = searchLayout;
    }
    
    @Override
    public int getCount()
    {
        // The row count follows the result text list, and the page number list is read at the same
        // positions. When page numbers exist, the two lists must have the same length.
        return _searchLayout.getSearchStringResult().size();
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns the position itself as an Integer rather than the result string.
        return position;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        
        ViewHolder holder;
        
        // Recycles rows: only a new row is inflated and given a ViewHolder, and a reused row gets
        // its holder back from the tag.
        if (convertView == null)
        {
            LayoutInflater vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.searchlistview, null);
            holder = new ViewHolder();
            
            holder.searchText = (TextView) convertView.findViewById(R.id.searchtext);
            holder.searchPageNo = (TextView) convertView.findViewById(R.id.searchpageno);
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Any failure in this block, such as a position past the end of the page number list, is
        // swallowed, and the row is returned with whatever text it last held.
        try
        {
            // Both the result and the typed query are lowercased, so matching ignores case and the
            // row is shown in lowercase. For example, result "The Cell Wall" with query "cell"
            // gives start 4 and len 4, so characters 4 to 8 are bolded.
            String tmp = _searchLayout.getSearchStringResult().get(position).toLowerCase();
            
            SpannableStringBuilder spanPattern = new SpannableStringBuilder(_searchLayout.getSearchStringResult().get(position).toLowerCase());
            
            int len = (_searchLayout.getEditText().getText().toString().toLowerCase()).length();
            
            int start = tmp.indexOf(_searchLayout.getEditText().getText().toString().toLowerCase());
            
            // Highlight the first occurrence of the searched text in bold
            if (len != 0 && start != -1)
            {
                // The span ends at start plus the query length. Both strings were lowercased the
                // same way, so these indexes line up with spanPattern.
                spanPattern.setSpan(new StyleSpan(Typeface.BOLD), start, len + start, 0);
                
            }
            
            holder.searchText.setText(spanPattern);
            
            // When no page numbers were collected, the label is blanked so a recycled row shows no
            // stale number. onItemClick then ignores taps on such rows.
            if (_searchLayout.getSearchTextPageNumber().size() > 0)
            {
                holder.searchPageNo.setText(_searchLayout.getSearchTextPageNumber().get(position).toLowerCase());
            }
            else
            {
                holder.searchPageNo.setText("");
            }
        }
        catch (Exception e)
        {
            
        }
        
        return convertView;
    }
    
    /**
     * Caches a row's two text views so getView does not search the row for them again.
     */
    class ViewHolder
    {
        private TextView searchText;
        private TextView searchPageNo;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The keyboard is hidden using the edit field's window token before anything else,
        // including for taps that then return early.
        InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_searchLayout.getEditText().getWindowToken(), 0);
        
        // The target is read back from the tapped row's page label rather than from the list, so
        // navigation goes to the page the row shows.
        TextView tv = (TextView) view.findViewById(R.id.searchpageno);
        CharSequence str = tv.getText();
        
        // A blank label means there is no page to go to. Nothing else runs, and the search panel
        // stays open.
        if (str.toString().toLowerCase().trim().equals(""))
        {
            return;
        }
        
        // BookModel maps the page label as displayed to its internal page number.
        int _pageno = BookModel.getInstance().getPageNumByPageDisplayNum(str.toString());
        
        // The trimmed query is stored both in the book's search data and on the layout.
        BookModel.getInstance().get_bookVo().get_mSearch().set_searchText(_searchLayout.getEditText().getText().toString().trim());
        
        _searchLayout.hideInput();
        _searchLayout.set_TempText(_searchLayout.getEditText().getText().toString().trim());
        
        _searchLayout.setVisibility(View.GONE);
        
        BookModel.getInstance().setInDefaultMode(true);
        
        // Events fire in this order: hide the bars, navigate to the page, then switch back to
        // default mode.
        FrontController.getInstance().fireEventInfo(FrontController.EventType.HIDE_NAV_BARS, null);
        
        FrontController.getInstance().fireEventInfo(FrontController.EventType.NAVIGATE_TO_PAGE, _pageno);
        
        FrontController.getInstance().fireEventInfo(FrontController.EventType.DEFAULT, null);
        
    }
    
    @Override
    public void destroy()
    {
        _context = null;
        _searchLayout = null;
    }
}
