/*
 * Expands and collapses a class's order lines for MyClassAdapter. Expand finds the class by order
 * id and starts a ClassDetailLoader cached per order id, whose result reaches the adapter's
 * onResult. If a loader for that order id is already cached, expand copies its response right
 * away. Collapse clears the full line list so the holder falls back to the preview line.
 */
package cn.dordefen.myclass;

class SubClassCallback implements SubClassHolder.SubClassListener {

    final MyClassAdapter adapter;

    SubClassCallback(MyClassAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void expand(String classId) {

        YPMyclassEntity classEntity = null;

        for (Object obj : adapter.items) {
            if (obj instanceof YPMyclassEntity) {
                YPMyclassEntity item = (YPMyclassEntity) obj;
                if (item.order_id.equals(classId)) {
                    classEntity = item;
                    break;
                }
            }
        }
        // The cache lookup runs even when no class matched; a new loader then gets a null class
        // entity and copies no course info onto the lines.
        ClassDetailLoader loader = adapter.detailLoaders.get(classId);

        if (loader == null) {
            loader = new ClassDetailLoader(adapter.context);
            loader.classEntity = classEntity;
            loader.setListener(adapter);

            adapter.detailLoaders.put(classId, loader);

            loader.loadDetail(classId);
        } else {
            // the cached loader may not have received its response yet
            if (classEntity != null && loader.orderListEntity != null) {
                // Reuses the cached response without a new request, so lines fetched once stay as
                // they were until setItems clears the cache.
                classEntity.order_line_list = loader.orderListEntity.order_line_list;

                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void collapse(String classId) {
        YPMyclassEntity classEntity = null;

        for (Object obj : adapter.items) {
            if (obj instanceof YPMyclassEntity) {
                classEntity = (YPMyclassEntity) obj;
                if (classEntity.order_id.equals(classId)) {
                    classEntity.order_line_list = null;

                    adapter.notifyDataSetChanged();
                }
            }
        }

    }
}
