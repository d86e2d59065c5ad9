package com.qk.plugin.customservice;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * The picker's selection with the type the page asked for, handed from onActivityResult to the
 * background subscriber (code 179).
 */
public class ResultWrapper {
    public List<LocalMedia> result;
    private String type;

    public ResultWrapper(List<LocalMedia> result, String type) {
        this.result = result;
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
