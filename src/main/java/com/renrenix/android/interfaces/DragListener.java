package com.renrenix.android.interfaces;

//拖动事件
public interface DragListener{
	//计算拖动像素
	void onDrag(int left,int top,int xd,int yd);
    }
