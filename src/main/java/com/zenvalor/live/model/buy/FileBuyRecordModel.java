/*
 * Binds BaseBuyModel's record list to bought-file entries, so getRecord() yields Record items.
 * Every Record value, size and money included, stays as the string received, unparsed.
 */
package com.zenvalor.live.model.buy;

/**
 * Reply of v1/doc/buyRecord (bought files): one page of records.
 */
public class FileBuyRecordModel extends BaseBuyModel<FileBuyRecordModel.Record> {

    public static class Record {
        private String name;
        private String title;
        private String icon;
        /**
         * Text as given, so any unit or formatting comes with the value.
         */
        private String size;
        private String money;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getSize() {
            return size;
        }

        public String getMoney() {
            return money;
        }
    }
}
