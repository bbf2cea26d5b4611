import pelvolio.pnn.core.*;
import pelvolio.pnn.wm.*;
import pelvolio.wm.*;
ItemSet items = new ItemSet();
items.initDigits(10);
Param.presentRate = 500; // ms: an item every 20 steps of Param.tick = 25 ms
Param.noise = 0.06;
RepetitionWM model = new RepetitionWM(items);
model.initNetwork();
DataSet data = Develop.repetitionTestSet(items);
Experiment exp = new Experiment(model, data);
exp.run();
Optimizer opt = new Optimizer(model);
opt.setDataSet(items, data);
opt.setExp(exp);
opt.setGoal(new double[] {1.0, 0.5, 0.5, 0.45, 0.4, 0.3});
opt.addParam("noise", 0.01, 0.1, 0.02);
opt.optimize();
opt.applyBest();
System.out.println("noise = " + Param.noise);
/exit
