/*
 * Parcelable tree of external-contact tags: a group holds its metadata and a list of Tag objects,
 * and each Tag repeats its group's id, name and colour. This lets one tag be passed alone with its
 * group details. Both classes write and read their fields in one fixed order through a Parcel, and
 * writing a group writes its whole tag list. Groups and tags can be built empty and filled by
 * setters, except groupId on the group and tagId on the tag, which have no setters.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * 外部联系人标签组：组名、组颜色和组内标签；Tag 是其中一个标签（isSelected 1 为选中）
 */
public class TagGroup implements Parcelable {
    private String groupId;
    private String groupName;
    private String groupColor;
    private ArrayList<Tag> tagList;

    public TagGroup() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving one line without moving
     * its partner shifts every later value into the wrong field.
     */
    protected TagGroup(Parcel in) {
        groupId = in.readString();
        groupName = in.readString();
        groupColor = in.readString();
        // Rebuilds the tags through Tag.CREATOR. A null list written by writeTypedList comes back
        // as null rather than as an empty list.
        tagList = in.createTypedArrayList(Tag.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(groupColor);
        // Writes each Tag through its own writeToParcel, so the tag fields travel nested inside
        // the group.
        dest.writeTypedList(tagList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TagGroup> CREATOR = new Creator<TagGroup>() {
        @Override
        public TagGroup createFromParcel(Parcel in) {
            return new TagGroup(in);
        }

        @Override
        public TagGroup[] newArray(int size) {
            return new TagGroup[size];
        }
    };

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupColor() {
        return groupColor;
    }

    public void setGroupColor(String groupColor) {
        this.groupColor = groupColor;
    }

    public ArrayList<Tag> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<Tag> tagList) {
        this.tagList = tagList;
    }


    /**
     * 一个标签，带其所在组的 id、名字和颜色
     */
    public static class Tag implements Parcelable {
        /**
         * Each tag carries a copy of its group's id, name and colour. Changing the group through
         * its own setters does not update tags already in the list.
         */
        private String tagId;
        private String tagName;
        private String groupId;
        private String groupName;
        private String groupColor;
        /**
         * Stored as an int, not a boolean; 1 marks the tag as selected and a new Tag starts at 0.
         */
        private int isSelected;

        public Tag() {
        }

        /**
         * Order must mirror writeToParcel: the five strings first, then isSelected as an int.
         */
        protected Tag(Parcel in) {
            tagId = in.readString();
            tagName = in.readString();
            groupId = in.readString();
            groupName = in.readString();
            groupColor = in.readString();
            isSelected = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tagId);
            dest.writeString(tagName);
            dest.writeString(groupId);
            dest.writeString(groupName);
            dest.writeString(groupColor);
            dest.writeInt(isSelected);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel in) {
                return new Tag(in);
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };

        public String getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupColor() {
            return groupColor;
        }

        public void setGroupColor(String groupColor) {
            this.groupColor = groupColor;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }
    }
}
