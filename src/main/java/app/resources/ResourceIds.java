package app.resources;

import java.util.List;

import util.CollectionUtils;

public abstract class ResourceIds {

    public static final List iconIds;

    static {
        int count = 2131230851;
        List list = CollectionUtils.listOf(count);
        iconIds = list;
    }

    public static final List titleIds;

    static {
        int count = 2132017187;
        List list = CollectionUtils.listOf(count);
        titleIds = list;
    }
}
