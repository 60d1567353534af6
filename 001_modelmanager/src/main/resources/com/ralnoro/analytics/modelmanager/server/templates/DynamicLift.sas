/* Dynamic lift report: lists the models of the report with their data sets. */
title "Dynamic lift";
proc print data=work._mm_model_list;
run;
