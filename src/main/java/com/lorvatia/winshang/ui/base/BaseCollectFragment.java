package com.lorvatia.winshang.ui.base;

import com.lorvatia.winshang.ui.fragment.UserCollect;

import java.util.ArrayList;
import java.util.List;

public class BaseCollectFragment extends BaseFragment implements UserCollect.OnDeleteListener {
    protected List<Integer> mDeleteList = new ArrayList<Integer>();
    protected boolean isDelete = false;

    @Override
    public void delete() {

    }

    @Override
    public void showDelete(boolean isDelete) {
        // 切换删除状态时清空已选中的删除项
        if (isAdded()) {
            mDeleteList.clear();
            this.isDelete = isDelete;
        }
    }
}
