/*
 * Declares no members; ShowCourseChapterView takes an instance in its constructor and only stores
 * it.
 */
package com.aliyun.vodplayerview.view.coursechapter;

public class OpenShowCourseChapterValue {

}
