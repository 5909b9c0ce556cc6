/*
 * Declares what a background-image screen receives from its presenter: a selected card for a
 * picker, the full card list, and which picker position becomes current.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.BusinessCards;
import com.zennomex.contacts.ImagePikerView;

import java.util.ArrayList;

public interface IBackGroundImageSetActivity extends IBaseActivity {
  void onItemSelected(int tag, ImagePikerView imagePikerView, BusinessCards businessCards);

  void onGetedAllCards(ArrayList<BusinessCards> data);

  void setCurrentSelectedItem(ImagePikerView imagePikerView,int position);
}
