/*
 * Turns the group's letter-keyed user map into one flat list for a member screen. Each key becomes
 * a header entry followed by that key's users. Users listed in the passed-in hide list are removed
 * first, and the group owner can optionally be lifted to the top under its own header. `init` must
 * run before `getList`. The built list is kept for `searchUsers` and `getAllUserList`, and
 * `getEmployees` turns any such list into employee records. Filtering edits the group info's own
 * user map in place, so hidden users and emptied keys are gone from it afterwards.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.fragment.IGroupMembersListFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class GroupMembersListPresenter extends BasePresenter<IGroupMembersListFragment> {
    private IMGroupInfo imGroupInfo;
    private ArrayList<IMGroupInfo.User> allUserList;

    public void init(IMGroupInfo imGroupInfo) {
        this.imGroupInfo = imGroupInfo;
    }

    /**
     * 得到群成员列表
     *
     * @param filterUser true:将群主移到列表顶部
     */
    public ArrayList<IMGroupInfo.User> getList(boolean filterUser, ArrayList<IMGroupInfo.User> showAbleList) {
        // Runs before the null check below and changes the map held by `imGroupInfo` itself, so
        // later calls see the already filtered map.
        filterUnShowAbleList(showAbleList);

        ArrayList<IMGroupInfo.User> allList = new ArrayList<>();
        if (imGroupInfo == null || imGroupInfo.getUsers() == null)
            return allList;

        ArrayList<IMGroupInfo.User> list;
        Set<String> keys = imGroupInfo.getUsers().keySet();
        for (String key : keys) {
            IMGroupInfo.User letter = new IMGroupInfo.User();
            list = imGroupInfo.getUsers().get(key);

            // Headers are bare `User` objects holding only a label built from the key and the user
            // count left after filtering, e.g. key "A" with 3 remaining users.
            letter.setLetter(String.format(Utils.getString(R.string.base_letter_number), key, list.size()));
            allList.add(letter);
            // Each real member also carries its key as its letter, so every entry in the flat list
            // knows its group.
            setUsersLetter(list, key);
            allList.addAll(list);
        }

        if (filterUser) {
            // `filterGroupOwner` removes the owner, and a header left empty by that removal, from
            // `allList` before the owner is put back at the top.
            IMGroupInfo.User owner = filterGroupOwner(allList);
            if (owner != null && !isUnShowAbleUser(showAbleList, owner)) {
                // Both inserts go to index 0, so the owner header added second ends up above the
                // owner entry.
                allList.add(0, owner);
                IMGroupInfo.User user = new IMGroupInfo.User();
                user.setLetter(Utils.getString(R.string.him_group_owner));
                allList.add(0, user);
            }
        }
        // Stored so `searchUsers` and `getAllUserList` work on the list the view was given.
        allUserList = allList;
        return allList;
    }

    /**
     * 过滤不展示的人员列表
     *
     * @param showAbleList
     */
    public void filterUnShowAbleList(ArrayList<IMGroupInfo.User> showAbleList) {
        // A non-null but empty hide list means nothing is hidden. A null list still walks the map,
        // but `isUnShowAbleUser` matches nothing, so only keys whose lists were already empty are
        // dropped.
        if (showAbleList != null && showAbleList.size() == 0){
           return;
        }
        // Like getList, nothing is filtered without a group or its user map.
        if (imGroupInfo == null || imGroupInfo.getUsers() == null) {
            return;
        }
        LinkedHashMap<String, ArrayList<IMGroupInfo.User>> users = imGroupInfo.getUsers();
        Set<String> keys = users.keySet();
        Iterator<String> iterator = keys.iterator();
        if(keys == null){
            return;
        }

        while(iterator.hasNext()){
            String key = iterator.next();
            ArrayList<IMGroupInfo.User> userList = users.get(key);
            Iterator<IMGroupInfo.User> userListIterator = userList.iterator();
            while (userListIterator.hasNext()){
                IMGroupInfo.User user = userListIterator.next();
                if (isUnShowAbleUser(showAbleList, user)) {
                    // Removing through the iterator lets the list shrink during the walk without a
                    // ConcurrentModificationException.
                    userListIterator.remove();
                }
            }
            if (userList.size() == 0){
                // A key whose users were all hidden is dropped, so `getList` never builds a header
                // with no members.
                iterator.remove();
            }
        }
    }

    /**
     * 判断用户是否为被屏蔽的用户
     *
     * @param showAbleList
     * @param user
     */
    private boolean isUnShowAbleUser(ArrayList<IMGroupInfo.User> showAbleList, IMGroupInfo.User user) {
        // A null or empty hide list hides no one.
        if (showAbleList == null || showAbleList.size() == 0){
            return false;
        }
        for (IMGroupInfo.User unShowAbleUser : showAbleList) {
            // Matching is by user ID only. Null entries are skipped, but non-null entries must
            // have a non-null ID.
            if (unShowAbleUser != null && unShowAbleUser.getUserId().equals(user.getUserId())) {
                return true;
            }
        }

        return false;
    }


    /**
     * 得到群成员列表（含字母分组项）
     */
    public ArrayList<IMGroupInfo.User> getAllUserList() {

        // Before any `getList` call this returns an empty list, which is then kept and returned on
        // later calls.
        if (allUserList == null) {
            allUserList = new ArrayList<>();
        }

        return allUserList;
    }

    public ArrayList<IMGroupInfo.User> searchUsers(String query) {
        ArrayList<IMGroupInfo.User> userList = new ArrayList<>();
        // `allUserList` must be set by `getList` or `getAllUserList` first. The match is a
        // case-insensitive substring test on the name, and results keep list order.
        for (IMGroupInfo.User user : allUserList) {
            if (user != null) {
                if (user.getName() != null && user.getName().toLowerCase().contains(query.toLowerCase())) {
                    userList.add(user);
                }
            }
        }
        return userList;
    }

    /**
     * 过滤GroupOwner
     *
     * @param userList
     */
    private IMGroupInfo.User filterGroupOwner(ArrayList<IMGroupInfo.User> userList) {
        IMGroupInfo.User user;
        // Only the first entry whose ID equals the group creator is taken.
        for (int i = 0; i < userList.size(); i++) {
            if (isGroupOwner(userList.get(i).getUserId())) {
                user = userList.get(i);
                // 群主是其字母分组中唯一成员时，连同字母项一起移除
                if (i > 0 && userList.get(i - 1).isLetter()
                        && (i == userList.size() - 1 || userList.get(i + 1).isLetter())) {
                    userList.remove(i - 1);
                    userList.remove(i - 1);
                } else {
                    userList.remove(i);
                }

                return user;
            }
        }
        return null;
    }

    private boolean isGroupOwner(String userId) {
        // Empty or null IDs never match the creator. `imGroupInfo` must be set, which `getList`
        // checks before calling this.
        if (!StringUtils.isEmpty(userId)) {
            return userId.equals(imGroupInfo.getCreatedBy());
        }

        return false;

    }

    /**
     * 设置Users字母
     *
     * @param users
     * @param letter
     */
    private void setUsersLetter(ArrayList<IMGroupInfo.User> users, String letter) {
        for (IMGroupInfo.User user : users) {
            user.setLetter(letter);
        }
    }

    public ArrayList<UnitInfo.Employee> getEmployees(ArrayList<IMGroupInfo.User> users) {
        ArrayList<UnitInfo.Employee> list = new ArrayList<>();
        // Gives an empty list when no group is set, even if users were passed.
        if (imGroupInfo == null) return list;

        UnitInfo.Employee employee;
        for (IMGroupInfo.User user : users) {
            // Header entries are skipped, so only real members become employees.
            if (user.isLetter()) continue;
            employee = new UnitInfo.Employee();
            employee.setAvatar(user.getImageUrl());
            employee.setName(user.getName());
            employee.setUserId(user.getUserId());
            employee.setEmployeeId(user.getEmployeeId());
            list.add(employee);
        }

        return list;
    }

    /**
     * Drops headers with no members under them, i.e. a header followed by another header or ending
     * the list. For [A, u1, B, C, u2, D], B and D are removed.
     */
    public void filterLetter(ArrayList<IMGroupInfo.User> userList) {
        ArrayList<IMGroupInfo.User> delList = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).isLetter()) {
                if (i == userList.size() - 1) {
                    delList.add(userList.get(i));
                } else if (userList.get(i + 1).isLetter()) {
                    delList.add(userList.get(i));
                }
            }
        }

        // Removal happens after the scan, so deleting does not shift indexes that the loop still
        // reads.
        userList.removeAll(delList);
    }

    public String getTenantId() {
        if (imGroupInfo != null) {
            // The tenant ID is the group's organization ID, or null without a group.
            return imGroupInfo.getOrganizationId();
        }

        return null;
    }

    public IMGroupInfo getGroupInfo() {
        return imGroupInfo;
    }

}
