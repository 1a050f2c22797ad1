// Stand-in for the Crisp chat SDK's chat screen (not served by any registry; no chat server can be had), the help
// destination of the clips menu: the conversation kept in the SDK's chat cache, listed by its message list. No chat
// runs, so nothing reaches the cache and the conversation stays empty.
package im.crisp.client.internal.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.cache.ChatCache;
import im.crisp.client.internal.messages.MessageListAdapter;

import java.util.TreeMap;

public class ChatFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crisp_fragment_chat, container, false);
        RecyclerView messages = view.findViewById(R.id.crisp_chat_messages);
        messages.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The cache's Message is the list's ChatMessage.
        ChatCache cache = ChatCache.getOrCreate(requireContext().getApplicationContext());
        messages.setAdapter(new MessageListAdapter((TreeMap) cache.groupMessagesByDate()));
        requireActivity().setTitle(R.string.help);
        return view;
    }
}
