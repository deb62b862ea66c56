/*
 * Serializable bundle of one user's profile-page data: a PersonInfo, a list of picture strings,
 * four Label lists, a like count, two relationship flags and a server timestamp. Setters and
 * getters only store and return references, with no derived values or checks.
 */
package com.selvifen.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UserCenter implements Serializable{

   private PersonInfo user_info;

   /**
    * Lists are stored by reference. A caller that mutates a list after setting it changes what the
    * getter returns.
    */
   private ArrayList<String> pic_list;

   private ArrayList<Label> hobby_list;

   private ArrayList<Label> place_list;

   private ArrayList<Label> dream_list;

   /**
    * If a JSON payload lacks a key, Gson leaves the field at its Java default: 0, false or null.
    */
   private int liked_count;

   private boolean is_friend;

   private boolean is_liked;

   /**
    * A long whose unit is not fixed by this class. Nothing here compares it with the device clock.
    */
   private long server_time;

   private ArrayList<Label> tag_list;

   public long getServer_time() {
      return server_time;
   }

   public void setServer_time(long server_time) {
      this.server_time = server_time;
   }

   public PersonInfo getUser_info() {
      return user_info;
   }

   public void setUser_info(PersonInfo user_info) {
      this.user_info = user_info;
   }

   public ArrayList<Label> getTag_list() {
      return tag_list;
   }

   public void setTag_list(ArrayList<Label> tag_list) {
      this.tag_list = tag_list;
   }

   public ArrayList<String> getPic_list() {
      return pic_list;
   }

   public ArrayList<Label> getHobby_list() {
      return hobby_list;
   }

   public ArrayList<Label> getPlace_list() {
      return place_list;
   }

   public ArrayList<Label> getDream_list() {
      return dream_list;
   }

   public void setPic_list(ArrayList<String> pic_list) {
      this.pic_list = pic_list;
   }

   public void setHobby_list(ArrayList<Label> hobby_list) {
      this.hobby_list = hobby_list;
   }

   public void setPlace_list(ArrayList<Label> place_list) {
      this.place_list = place_list;
   }

   public void setDream_list(ArrayList<Label> dream_list) {
      this.dream_list = dream_list;
   }

   public int getLiked_count() {
      return liked_count;
   }

   /**
    * Named after the field rather than the isX bean pattern. Gson reads fields directly, so the
    * JSON keys stay is_friend and is_liked.
    */
   public boolean is_friend() {
      return is_friend;
   }

   public boolean is_liked() {
      return is_liked;
   }

   public void setLiked_count(int liked_count) {
      this.liked_count = liked_count;
   }

   public void setIs_friend(boolean is_friend) {
      this.is_friend = is_friend;
   }

   public void setIs_liked(boolean is_liked) {
      this.is_liked = is_liked;
   }


}
