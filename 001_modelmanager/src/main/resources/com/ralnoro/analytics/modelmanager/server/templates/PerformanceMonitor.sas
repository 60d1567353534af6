/* Performance monitoring: libraries, segment filter, mail recipients, score code, data sources. */
{0}
%let _MM_SegmentFilter = %nrstr({1});
%let _MM_MailTo = %nrstr({2});
{3}
%let _MM_DataSources = %nrstr({4});
