/*
 * Keeps a most-recent-first search history of at most seven ChatMessage entries and saves it
 * through StreamReader as their texts joined by "\r\n". The constructor loads saved history into
 * the inherited items list. addHistory removes a duplicate, trims, prepends and saves, and
 * clearHistory empties both the list and storage. When the should_record_history preference is
 * false nothing is recorded, but the view is still refreshed.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.file.PathHelper;
import com.raldalia.core.util.storage.StreamReader;
import com.renvinix.yaodongli.app.util.PreferenceManager;
import com.renvinix.yaodongli.framework.entity.ChatMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchHistoryAdapter extends SearchResultAdapter2
{
  private Context context2;
  /**
   * Computed once at class initialization from ServiceFactory's context, so that context must
   * exist before this class is first used.
   */
  public static final String SEARCH_HISTORY_KEY = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "search_history");

  public SearchHistoryAdapter(Context context)
  {
    super(context);
    this.context2 = context;
    setItems(loadHistory());
  }

  public void addHistory(ChatMessage message)
  {
    if (PreferenceManager.getInstance().getBoolean("com.renvinix.yaogeili.should_record_history", true))
    {
      // Removing the duplicate first moves a repeated search to the top instead of listing it
      // twice. It also shrinks the list, so no trim is needed then.
      removeDuplicate(message);
      // With seven entries, the oldest at index 6 is dropped and the new one goes to index 0,
      // leaving seven.
      if (items.size() == 7)
        items.remove(6);
      items.add(0, message);
      saveHistory();
    }
    notifyDataSetChanged();
  }

  private void removeDuplicate(ChatMessage message)
  {
    List tempList = items;
    Iterator iterator = tempList.iterator();
    while (iterator.hasNext())
    {
      ChatMessage tem = (ChatMessage)iterator.next();
      if (tem.getText().equals(message.getText()))
      {
        // The method returns right after removing through the list rather than the iterator, so
        // the iterator never advances after the change and no ConcurrentModificationException
        // occurs. Only the first match is removed.
        items.remove(tem);
        return;
      }
    }
  }

  public void clearHistory()
  {
    items.clear();
    clearStorage();
    notifyDataSetChanged();
  }

  private void saveHistory()
  {
    StringBuilder textBuilder = new StringBuilder();

    List<ChatMessage> subList = items.subList(0, items.size());
    // Each text is followed by "\r\n", including the last, so ["b","a"] is saved as "b\r\na\r\n".
    for (Iterator iterator = subList.iterator(); iterator.hasNext(); textBuilder.append("\r\n"))
    {
      ChatMessage node = (ChatMessage)iterator.next();
      textBuilder.append(node.getText());
    }
    StreamReader.write(SEARCH_HISTORY_KEY, textBuilder.toString());
  }

  public ArrayList loadHistory()
  {
    ArrayList localArrayList = new ArrayList();
    if (StreamReader.contains(SEARCH_HISTORY_KEY))
    {
      String str = StreamReader.read(SEARCH_HISTORY_KEY);
      // A missing key, empty text or the literal "null" gives an empty list.
      if ((!TextUtils.isEmpty(str)) && (!str.equals("null")))
      {
        // String.split drops trailing empty strings, so "b\r\na\r\n" reads back as ["b","a"] in
        // the saved order.
        String[] arrayOfString = str.split("\r\n");
        for (int i = 0; i < arrayOfString.length; i++)
          localArrayList.add(ChatMessage.createFromText(arrayOfString[i]));
      }
    }
    return localArrayList;
  }

  private void clearStorage()
  {
    // Deletes only when the key exists, so clearing an empty history is a no-op on storage.
    if (StreamReader.contains(SEARCH_HISTORY_KEY))
      StreamReader.delete(SEARCH_HISTORY_KEY);
  }
}
