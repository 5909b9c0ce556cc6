/*
 * Receives a page of saved messages, and the outcome of removing one with its row position and
 * error text.
 */
package com.zennomex.messages.fragment;

import com.zennomex.baselibrary.dto.CollectionMessage;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface ICollectionFragment extends IBaseFragment {

  void onMessages(boolean success, ArrayList<CollectionMessage> messages);

  void onUnCollectMsg(boolean success, int position, String message);

}
