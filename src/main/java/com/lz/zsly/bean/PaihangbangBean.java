/*
 * Holds one leaderboard reply: the level name, the ranked rows that PaihangbangAdapter shows and
 * the day entries.
 */
package com.lz.zsly.bean;

import java.util.List;

/**
 * getAdLearboad's answer for one leaderboard: its level name (URL-encoded HTML), the rows of the
 * selected day and the days (status 1 = selected).
 */
public class PaihangbangBean {
    /**
     * The capitalized names match the reply's keys, and a name-based parser fills a field only
     * while its name matches.
     */
    private String PlayLevelName;
    private List<LeaderBoardListBean> LeaderBoardList;
    private List<LbChildListBean> LbChildList;

    public String getPlayLevelName() {
        return PlayLevelName;
    }

    public List<LeaderBoardListBean> getLeaderBoardList() {
        // Row order is the rank, because PaihangbangAdapter numbers the rows by position.
        return LeaderBoardList;
    }

    public List<LbChildListBean> getLbChildList() {
        return LbChildList;
    }

    public static class LeaderBoardListBean {
        private String NickName;
        private String Score;
        private String Award;

        public String getNickName() {
            return NickName;
        }

        public String getScore() {
            return Score;
        }

        public String getAward() {
            return Award;
        }
    }

    public static class LbChildListBean {
        private int Id;
        private String Title;
        private int Status;

        public int getId() {
            return Id;
        }

        public String getTitle() {
            return Title;
        }

        public int getStatus() {
            return Status;
        }

        /**
         * The only setter, so the selection can move between day entries without a new reply.
         */
        public void setStatus(int status) {
            Status = status;
        }
    }
}
