/*
 * Connects sub-course tab selection to the course list: when a tab is picked, the adapter
 * recomputes its section positions and redraws.
 */
package cn.dordefen.course;

class AdapterRefreshListener implements SubCourseListHolder.IndexSelectListener {
    final CourseAdapter adapter;

    AdapterRefreshListener(CourseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelected(int index) {
        adapter.rebuildPositions();
        adapter.notifyDataSetChanged();
    }
}
