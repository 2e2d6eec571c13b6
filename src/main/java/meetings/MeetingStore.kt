/*
 * Holds two in-memory meeting lists as a process-wide singleton: all known meetings and those
 * scheduled for today. The lists are replaced wholesale, or changed one meeting at a time through
 * add, remove and the id lookups, which match on mMeetingNo. remove takes the meeting out of both
 * lists.
 */
package meetings

import com.hikvision.cloudConference.bean.MyMeeting
import com.hikvision.cloudConference.utils.DateUtils

class MeetingStore private constructor() {
    var meetings = ArrayList<MyMeeting>()
    var upcomingMeetings = ArrayList<MyMeeting>()

    fun replaceMeetings(meetingList: List<MyMeeting>) {
        meetings.clear()
        meetings.addAll(meetingList)
    }

    fun replaceUpcomingMeetings(meetingList: List<MyMeeting>) {
        upcomingMeetings.clear()
        upcomingMeetings.addAll(meetingList)
    }

    fun getMeetingList() = meetings

    fun getUpcomingList() = upcomingMeetings

    fun remove(meeting: MyMeeting) {
        meetings.remove(meeting)
        upcomingMeetings.remove(meeting)
    }

    fun removeById(meetingId: String) {
        for(meeting in meetings) {
            if(meetingId == meeting.mMeetingNo) {
                // Returns at once after removing, so the loop never continues over the list it
                // just changed; only the first match is removed.
                remove(meeting)
                return
            }
        }
    }

    fun findById(meetingId: String): MyMeeting? {
        for(meeting in meetings) {
            if(meetingId == meeting.mMeetingNo)
                return meeting
        }

        return null
    }

    fun add(meeting: MyMeeting) {
        meetings.add(meeting)
        // Only a meeting whose mMeetingTime falls on today also goes into upcomingMeetings;
        // replaceUpcomingMeetings makes no such check.
        if(DateUtils.isTimestampToday(DateUtils.parseToMillis(meeting.mMeetingTime))) {
            upcomingMeetings.add(meeting)
        }
    }

    fun clear() {
        meetings.clear()
        upcomingMeetings.clear()
    }

    companion object {
        fun getInstance() = InstanceHolder.instance
    }

    private object InstanceHolder {
        var instance: MeetingStore = MeetingStore()
    }
}
